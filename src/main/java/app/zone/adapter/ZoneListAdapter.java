/*
 * Shows place-search predictions in a list that can start with a placeholder header. A header is a
 * Prediction whose description and place id are both null: getItemViewType recognises it by that,
 * isEnabled makes it unclickable, and addHeader inserts at most one at the front. setItems and
 * clear replace the whole list, so a header returns only after another addHeader. A null list from
 * setItems counts as a failed lookup: a no-connection toast is shown and the list is emptied.
 */
package app.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.zone.Zone;

import java.util.ArrayList;

import model.Prediction;

/**
 * Used to show map search items.
 */
public class ZoneListAdapter extends BaseAdapter {
    Context context;
    ArrayList<Prediction> items;
    /**
     * View-type codes, which must lie in 0 to getViewTypeCount() minus 1, here 0 and 1.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    Zone zone;

    public ZoneListAdapter(Context context, Zone zone) {
        this.context = context;
        this.zone = zone;
        items = new ArrayList<>();
    } // ZoneListAdapter

    public Prediction getItemAt(int position) {
        return items.get(position);
    }

    public void clear() {
        // Swaps in a new empty list and notifies the view.
        items = new ArrayList<>();
        this.notifyDataSetChanged();
    } // clear

    public void setItems(ArrayList<Prediction> items) {
        if (items == null) {
            Toast.makeText(context, R.string.text_no_internet_connection, Toast.LENGTH_SHORT).show();
            this.items = new ArrayList<>();
            this.notifyDataSetChanged();
        } else {
            if (items.size() == 0) {  // found nothing
            } else if (items.size() > 0) {
            }
            this.items = items;
            this.notifyDataSetChanged();
        }
    } // setItems

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    } // areAllItemsEnabled

    public void addHeader() {
        // Inserts only when the list is empty or its first row is a real result, so repeated calls
        // keep a single header. Example: [A, B] becomes [header, A, B], and a second call leaves
        // it unchanged.
        if ((items.size() == 0) || isEnabled(0)) {
            items.add(0, new Prediction(null, null));
            this.notifyDataSetChanged();
        }
    } // addHeader

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        Prediction item = items.get(position);
        // Only both fields null marks the header; a result with just one null field still counts
        // as an item.
        if ((item.getDescription() == null) && (item.getPlaceId() == null))
            type = TYPE_HEADER;
        else
            type = TYPE_ITEM;
        return type;
    } // getItemViewType

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        int type = getItemViewType(position);
        ListItemViewHolder viewHolder;
        // reuse views
        if (rowView == null) {
            viewHolder = new ListItemViewHolder(this);
            switch (type) {
                case TYPE_HEADER:
                    // Header rows use a fixed layout and get no data bound. Inflating without a
                    // parent means the layout root's own params are not applied.
                    rowView = LayoutInflater.from(context).inflate(R.layout.layout_member_footer, null);
                    break;
                case TYPE_ITEM:
                    rowView = LayoutInflater.from(context).inflate(R.layout.layout_search_result, null);
                    break;
            } // switch
            // Cache the viewHolder object inside the fresh view
            rowView.setTag(viewHolder);
        } else {
            // View is being recycled, retrieve the viewHolder object from the tag
            viewHolder = (ListItemViewHolder) rowView.getTag();
        } // if-else

        if (type == TYPE_ITEM) {
            Prediction item = getItemAt(position);
            // The search-result layout's root is itself the TextView, so the row is cast directly.
            viewHolder.label = (TextView) rowView;
            viewHolder.label.setText(item.getDescription());
        }

        return rowView;
    } // getView

    @Override
    public boolean isEnabled(int position) {
        // Disables header rows; areAllItemsEnabled returns false so the list asks row by row.
        return getItemViewType(position) == TYPE_ITEM;
    }
} // class ZoneListAdapter
