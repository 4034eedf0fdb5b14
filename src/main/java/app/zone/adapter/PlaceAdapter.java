/*
 * Backs a filterable list of ActivityItems whose rows show a title, a formatted timestamp and a
 * check box. `items` is the visible list and is replaced by ItemFilter's results. `filteredItems`
 * is the filter's unfiltered snapshot, and `lock` guards the snapshot. The check box mirrors each
 * item's `isRead` flag, which the selection methods read back.
 */
package app.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import common.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collections;

import model.ActivityItem;

public class PlaceAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * These three fields are package-visible so that ItemFilter can read and replace them.
     */
    ArrayList<ActivityItem> items;

    private ItemFilter filter;
    ArrayList<ActivityItem> filteredItems;
    Object lock;

    public PlaceAdapter(Context context, ArrayList<ActivityItem> items) {
        super();
        this.context = context;
        this.items = items;
        lock = new Object();
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    public ActivityItem getItemAt(int position) {
        return items.get(position);
    }

    /**
     * After this call, `getCount`, `getView` and filtering all fail on the nulled fields, so the
     * adapter must not be used again.
     */
    public void clear() {
        items = null;
        context = null;
        filter = null;
        filteredItems = null;
        lock = null;
        System.gc();
    }

    public void setItems(ArrayList<ActivityItem> items) {
        this.items = items;
        // Dropping the snapshot makes the next filter pass copy the new list instead of the old
        // one.
        filteredItems = null;
        // Sorts the caller's list in place by ActivityItem's natural order before the list is
        // redrawn.
        Collections.sort(this.items);
        notifyDataSetChanged();
    }

    /**
     * An item counts as selected when `isRead` is true, the same flag shown in the row's check
     * box.
     */
    public boolean hasSelection() {
        int count = 0;
        for (ActivityItem item : items) {
            if (item.isRead()) count++;
        }
        return count > 0;
    }

    public ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> ids = new ArrayList<>();

        for (ActivityItem item : items) {
            if (item.isRead())
                ids.add(item.getId());
        }

        return ids;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ItemFilter(this);
        }
        return filter;
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids change whenever the list is filtered or re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // A new row inflates the layout and attaches a holder; a recycled row reuses its holder
        // through the tag.
        if (convertView == null) {
            holder = new ItemHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_row_layout, null);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        ActivityItem item = getItemAt(position);

        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.price = (TextView) convertView.findViewById(R.id.timestamp);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);

        holder.title.setText(item.getTitle());
        // The stored millisecond timestamp is turned into display text using this adapter's
        // context.
        holder.price.setText(DateTimeUtils.formatDateTime(context, item.getTimestamp()));
        holder.checkBox.setChecked(item.isRead());
        return convertView;
    }
}
