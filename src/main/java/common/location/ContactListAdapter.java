/*
 * Backs a ListView with a list of ContactEntry objects, each drawn as a single TextView holding
 * the contact's name. The adapter and its ContactFilter share package-visible state: items is what
 * the list shows, filteredItems is the filter's snapshot of the full list, and lock guards the
 * snapshot. clear drops all of it, after which the adapter must not be queried again.
 */
package common.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import model.ContactEntry;

public class ContactListAdapter extends BaseAdapter implements Filterable {
    private ContactFilter filter;
    private Context context;
    ArrayList<ContactEntry> filteredItems;
    ArrayList<ContactEntry> items;
    Object lock;

    public ContactListAdapter(Context context, ArrayList<ContactEntry> items) {
        this.context = context;
        this.items = items;
        this.lock = new Object();
    }

    public ContactEntry getItemAt(int position) {
        return items.get(position);
    }

    public void clear() {
        context = null;
        items = null;
        filter = null;
        filteredItems = null;
        lock = null;

        System.gc();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // One filter per adapter, created on first request and reused for every later query.
        if (filter == null) {
            filter = new ContactFilter(this);
        }
        return filter;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The inflated layout's root is the TextView itself, which is why the holder casts the
            // whole row view.
            view = inflater.inflate(R.layout.contact_entry_text, null);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.nameView = (TextView) view;
        ContactEntry item = getItemAt(pos);
        holder.nameView.setText(item.name);
        return view;
    }
}
