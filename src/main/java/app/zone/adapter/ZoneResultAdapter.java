/*
 * Lists zone items in their natural sort order, each with its own selection flag, and filters them
 * by name through ZoneResultFilter. items is what the list shows; allItems is the unfiltered copy
 * that the filter builds on its first run and reads on every later run. Adding and removing update
 * items and, under lock, allItems when it exists, so later filtering still sees the change.
 * setItems instead drops allItems, so the next filter starts from the new list. Selection queries
 * look only at the visible items.
 */
package app.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import model.ZoneItem;

public class ZoneResultAdapter extends BaseAdapter implements Filterable {
    /**
     * The rows currently shown. After a filter run, this is the filter's result list rather than
     * the list passed in.
     */
    ArrayList<ZoneItem> items;
    private Context context;
    private ZoneResultFilter filter;
    /**
     * Unfiltered copy, null until the first filter run and again after setItems. The filter thread
     * reads and writes it, so access goes through lock.
     */
    ArrayList<ZoneItem> allItems;
    Object lock;

    public ZoneResultAdapter(Context context, ArrayList<ZoneItem> items) {
        this.context = context;
        this.items = items;
        this.lock = new Object();
        // Sorts the caller's list in place.
        Collections.sort(this.items);
    } // ZoneResultAdapter

    public int countSelected() {
        int count = 0;
        for (ZoneItem item : items) {
            if (item.isSelected())
                count++;
        } // for
        return count;
    } // countSelected()

    public ZoneItem getItemAt(int position) {
        return items.get(position);
    } // getItemAt

    public void setItems(ArrayList<ZoneItem> items) {
        this.items = items;
        // Clearing allItems makes the next filter copy the new items rather than the old full
        // list.
        synchronized (lock) {
            allItems = null;
        }
        Collections.sort(this.items);
        this.notifyDataSetChanged();
    }

    /** addItem
     * Add item to front, then sort the list.
     * @param item new entry
     */
    public void addItem(ZoneItem item) {
        // Adding at the front and then sorting places the item at its sorted position. The same is
        // done in allItems, so a later filter includes it.
        items.add(0, item);
        Collections.sort(items);

        synchronized (lock) {
            if (allItems != null) {
                allItems.add(0, item);
                Collections.sort(allItems);
            }
        }
        this.notifyDataSetChanged();
    } // addItem

    /**
     * Only visible rows are checked, so a selected item hidden by a filter is not returned.
     */
    public ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (ZoneItem item : items) {
            if (item.isSelected())
                arrayList.add(item.getId());
        }
        return arrayList;
    } // getSelectedIds()

    public void removeItemsWithId(int zoneId) {
        // Removes every visible item with the given id, from allItems as well. Example: two
        // entries with id 5 both go.
        for (ZoneItem item : new ArrayList<>(items)) {  // work with copy, else ConcurrentModificationException
            if (item.getId() == zoneId) {
                items.remove(item);
                synchronized (lock) {
                    if (allItems != null)
                        allItems.remove(item);
                }
            }
        }
        this.notifyDataSetChanged();
    } // removeItemsWithId

    public void removeItem(ZoneItem zoneItem) {
        items.remove(zoneItem);
        synchronized (lock) {
            if (allItems != null)
                allItems.remove(zoneItem);
        }
        this.notifyDataSetChanged();
    }  // removeItem

    /**
     * Returns the first visible item with that id, or null when none matches, including when a
     * filter hides it.
     */
    public ZoneItem findById(int id) {
        ZoneItem item = null;
        for (ZoneItem zoneItem : items) {
            if (zoneItem.getId() == id) {
                item = zoneItem;
                break;
            }
        }
        return item;
    } // findById

    /**
     * Clears the flag only on visible items.
     */
    public void deselectAll() {
        for (ZoneItem item : items) {
            item.setSelected(false);
        }
        this.notifyDataSetChanged();
    }  // deselectAll

    public void removeSelected() {
        for (ZoneItem zoneItem : new ArrayList<>(items)) {  // work with copy, else ConcurrentModificationException
            if (zoneItem.isSelected()) {
                items.remove(zoneItem);
                synchronized (lock) {
                    if (allItems != null)
                        allItems.remove(zoneItem);
                }
            }
        }
        this.notifyDataSetChanged();
    } // removeSelected()

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and then reused.
        if (filter == null) {
            filter = new ZoneResultFilter(this);
        }

        return filter;
    } // getFilter()

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        RowHolder viewHolder;

        if (rowView == null) {
            viewHolder = new RowHolder(this);
            rowView = LayoutInflater.from(context).inflate(R.layout.row_zone_item, null);
            rowView.setTag(viewHolder);
        } else
            viewHolder = (RowHolder) rowView.getTag();

        ZoneItem item = items.get(position);
        viewHolder.title = (TextView) rowView.findViewById(R.id.title);
        viewHolder.subtitle = (TextView) rowView.findViewById(R.id.subtitle);
        viewHolder.note = (TextView) rowView.findViewById(R.id.note);

        // Fill in values
        viewHolder.title.setText(item.getName());
        viewHolder.subtitle.setText(item.getAddress());
        // Radii above 1000 are shown as a fractional km value, others rounded in meters. Example:
        // 1500 gives 1.5 plus the km text, and exactly 1000 gives 1000 plus the meters text.
        String radius = (item.getRadius() > 1000) ? ((float) item.getRadius()/1000) + context.getString(R.string.text_km) :
                Math.round(item.getRadius()) + context.getString(R.string.text_meters);
        viewHolder.note.setText(radius);

        // The background is set in both branches because a recycled row keeps its last one.
        if (item.isSelected())
            rowView.setBackgroundResource(R.drawable.round_rect_blue);
        else
            rowView.setBackgroundColor(0x00000000);

        return rowView;
    } // getView()
} // class ZoneResultAdapter
