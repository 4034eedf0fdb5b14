/*
 * Feeds a ListView with one TextView row per ContactEntry name and hands out a single
 * ContactFilter that can narrow those rows. items holds the rows currently shown and is replaced
 * by the filter's results. filteredItems is the filter's full copy and is guarded by lock, which
 * both classes share. getCount, getItem and getView all read items, so they cannot be used after
 * releaseResources sets it to null.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import model.ContactEntry;

public class ContactListAdapter extends BaseAdapter implements Filterable {
    
    private LayoutInflater      inflater;
    private Context             context;
    /**
     * Rows currently displayed; package-private so ContactFilter can swap in its results.
     */
    ArrayList<ContactEntry> items;
    /**
     * Unfiltered copy owned by ContactFilter; null until the first filtering run or after
     * setItems.
     */
    ArrayList<ContactEntry> filteredItems;
    private ContactFilter       filter;
    /**
     * Monitor shared with ContactFilter for every access to filteredItems.
     */
    Object                 lock;
    
    public ContactListAdapter(Context context, ArrayList<ContactEntry> items) {
        super();
        this.context = context;
        this.items   = items;
        this.inflater = LayoutInflater.from(context);
        this.lock = new Object();
    }
    
    public ContactEntry getEntry(int position) {
        return items.get(position);
    }
    
    public void releaseResources() {
        context = null;
        items   = null;
        System.gc();
    }
    
    /**
     * Replaces the rows, sorts them by ContactEntry's natural order and clears filteredItems, so
     * the next filter starts from the new list rather than the old copy.
     */
    public void setItems(ArrayList<ContactEntry> items) {
        this.items = items;
        synchronized(lock) {
            filteredItems = null;
        }
        
        for(int i=0; i<this.items.size(); i++) {
            Collections.sort(this.items);
        }
        
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Filter getFilter() {
        if(filter == null) {
            filter = new ContactFilter(this);
        }
        return filter;
    }
    
    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a different contact once filtering
        // reorders the rows.
        return position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        
        ContactViewHolder holder;
        
        // Inflates a new row only when no recycled view is passed in; a recycled row returns its
        // holder from the tag.
        if(view==null) {
            holder = new ContactViewHolder();
            view   = inflater.inflate(R.layout.chat_listitem_friends, 
                                      new ListView(context), 
                                      false);
            view.setTag(holder);
        }
        else {
            holder = (ContactViewHolder) view.getTag();
        }
        
        // The inflated root is used directly as the TextView, so the row layout's root must be a
        // TextView or this cast throws.
        holder.text = (TextView) view;
        holder.text.setText(getEntry(position).name);
        
        return view;
    }
}
