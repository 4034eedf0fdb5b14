/*
 * List adapter for a searchable picker built from ChatMessageInfo entries. An entry with a null
 * chat type is drawn as a section header from its text; any other entry is drawn as a selectable
 * row labelled with its chat type. SelectAdapterFilter replaces items on each query and keeps the
 * unfiltered list in filteredItems, guarded by filterLock. getCount, getItem and getView always
 * read the current items.
 */
package app.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.ChatMessageInfo;

public class SelectAdapter extends BaseAdapter implements Filterable {
	private final int typeHeader = 0;
	private final int typeItem = 1;
	private Context context;
	/**
	 * Current visible list, replaced as a whole by SelectAdapterFilter.publishResults.
	 */
	List<ChatMessageInfo> items;
	private SelectAdapterFilter filter;
	/**
	 * Full list, copied from items on the first filter pass; later passes search this copy rather
	 * than the last result.
	 */
	ArrayList<ChatMessageInfo> filteredItems;
	Object filterLock;
			
	SelectAdapter(Context context, List<ChatMessageInfo> data) {
		this.context = context;
		this.items = data;
		filterLock = new Object();
	}
	
	/**
	 * After this call, methods that read items, such as getCount, throw NullPointerException.
	 */
	public void releaseResources() {
		context = null;
		items = null;
		filter = null;
		filteredItems = null;
		filterLock = null;
		System.gc();
	} 	
	
	@Override
	public boolean areAllItemsEnabled() {
	    return false;
	}	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new SelectAdapterFilter(this);
		
		return filter;
	}	
	
	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public int getItemViewType(int position) {
		// A null chat type marks a header. isEnabled uses the same test, so headers cannot be
		// clicked.
		return items.get(position).getChatType() == null ? typeHeader : typeItem;
	}
	
	@Override
	public View getView(int pos, View cv, ViewGroup viewGroup) {
		View view = cv;
		SelectViewHolder holder;
		int type = getItemViewType(pos);

		// Only a new view is inflated, with the layout for its type. A recycled cv already has the
		// matching layout, because getViewTypeCount is 2 and the list recycles views by type.
		if (cv == null) {
			holder = new SelectViewHolder(this);
			
			switch (type) {
				case typeHeader:
					view = ((LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.ac_item_select_country_section_header, null);
				break;
				case typeItem:
					view = ((LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.ac_item_select_country, null);					
				break;
			}
			view.setTag(holder);
		} 
		else
			holder = (SelectViewHolder) cv.getTag();
		
		// The label is looked up on every call, recycled views included, so the holder's label
		// always points into the current view.
		holder.label = (TextView) view.findViewById(R.id.ac_country_lbl);
		switch (type) {
			case typeHeader: 
				holder.label.setText(items.get(pos).getText());
			break;
			case typeItem:
				holder.label.setText(items.get(pos).getChatType());				
			break;
		}

		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}	
	
	@Override
	public boolean isEnabled(int position) {
	    return items.get(position).getChatType() != null;
	}	
	
}
