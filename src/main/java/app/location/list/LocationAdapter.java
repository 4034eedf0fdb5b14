/*
 * Lists HistoryItem rows with a title and an ISO-formatted timestamp, drawing selected rows on a
 * selector background. Removals build a new list and swap it in, so the list passed to the
 * constructor keeps its elements. deselectAll, by contrast, changes the items themselves. After
 * release the list is null, and any later call that reads it throws.
 */
package app.location.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.DateTimeUtils;

import java.util.ArrayList;

import model.HistoryItem;

public class LocationAdapter extends BaseAdapter  {

    private Context context;
    private ArrayList<HistoryItem> locations;
    private LayoutInflater inflater;

    public LocationAdapter(Context context, ArrayList<HistoryItem> locations) {
        this.context = context;
        this.locations = locations;
        this.inflater = LayoutInflater.from(context);
    }

    public HistoryItem getLocation(int position) {
		return locations.get(position);
	}

    public void release() {
        this.context = null;
        this.locations = null;
        this.inflater = null;
        System.gc();
    }

    /**
     * Counts selected items; for example, four items with two selected returns 2.
     */
    public int countSelected() {
        int c = 0;
        for (HistoryItem fl : locations)
            c = fl.isSelected() ? ++c : c;
        return c;
    }

    /**
     * Drops every item with this id, not just the first; for example, ids [4,7,4] with id 4 leaves
     * [7].
     */
    public void removeById(int id) {
        ArrayList<HistoryItem> filtered = new ArrayList<HistoryItem>();
        for (HistoryItem fl : locations)
            if (fl.getId() != id)
                filtered.add(fl);
        locations = filtered;
        notifyDataSetChanged();
    };

    public void deselectAll() {
        for (HistoryItem fl : locations)
            fl.setSelected(false);
        notifyDataSetChanged();
    }

    /**
     * Keeps the unselected items in their original order.
     */
    public void removeSelected() {
        ArrayList<HistoryItem> filtered = new ArrayList<HistoryItem>();
        for (HistoryItem fl : locations)
            if (!fl.isSelected())
                filtered.add(fl);
        locations = filtered;
        notifyDataSetChanged();
    }

    public int getCount() {
		return locations.size();
	}

    public Object getItem(int position) {
        return getLocation(position);

    }

    /**
     * The id is the position, so ids change when items are removed.
     */
    public long getItemId(int position) {
		return position;
	}

	/**
	 * Same holder reuse as EntryAdapter, but with the two-line layout; the text views are found
	 * again on each bind.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		LocationViewHolder viewHolder;
		
		if (view == null) {
            viewHolder = new LocationViewHolder();
			view = inflater.inflate(R.layout.list_item_twoline, parent, false);
            view.setTag(viewHolder);
		} else {
            viewHolder = (LocationViewHolder) view.getTag();
		}

        HistoryItem location = locations.get(position);
        viewHolder.title = (TextView) view.findViewById(R.id.text_dark);
        viewHolder.detail = (TextView) view.findViewById(R.id.text_light);

        viewHolder.title.setText(location.getTitle());
        viewHolder.detail.setText(DateTimeUtils.formatDateTimeIso(context, location.getTimestamp()));
		
		// Both branches set a background so a recycled row does not keep a stale highlight.
		if (location.isSelected()) {
            view.setBackgroundResource(R.drawable.list_selector);
		} else {
            view.setBackgroundColor(Color.TRANSPARENT);
		}

		return view;
	}
	
}
