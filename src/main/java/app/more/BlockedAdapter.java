/*
 * Backs the Blocked screen's list of LocationRecord rows, each drawn as checkable text whose
 * checked state mirrors the record's isHidden flag. The selection helpers all scan the same items
 * list for hidden records. getSelectedIds feeds the unblock request, getSelectedNames builds a
 * comma-joined label string, and removeSelected drops those records and redraws the list. Rows are
 * recycled through CheckedViewHolder tags. Once release has nulled the fields, no other method may
 * be called.
 */
package app.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import model.LocationRecord;

public class BlockedAdapter extends BaseAdapter {
    private Blocked activity;
    private LayoutInflater inflater;
    private ArrayList<LocationRecord> items;

    public BlockedAdapter(Object object, ArrayList<LocationRecord> items_) {
        super();
        // The object passed in must be a Blocked instance, or this cast throws ClassCastException.
        this.activity = (Blocked) object;
        this.inflater = LayoutInflater.from(this.activity);
        // The list is kept by reference, so removals made by removeSelected also show in the
        // caller's list.
        this.items = items_;
    }

    public LocationRecord getModelAt(int i) {
        return this.items.get(i);
    }

    public void release() {
        this.activity = null;
        this.items = null;
        this.inflater = null;
        System.gc();
    }

    public String getSelectedNames() {
        String names = "";
        Iterator<LocationRecord> iterator = this.items.iterator();
        while(iterator.hasNext()) {
            LocationRecord locationRecord = iterator.next();
            String joined = names;
            // A hidden record counts as selected in this adapter, the same test that
            // getSelectedIds and getSelectedCount use.
            if(locationRecord.isHidden()) {
                joined = locationRecord.getLabel();
                joined = names + joined + ", ";
            }
            names = joined;
        }
        int n = names.length();
        // Each hidden label is followed by ", " and the last two characters are cut. Labels "A"
        // (hidden), "B" and "C" (hidden) give "A, C, ", which becomes "A, C". With no hidden
        // record, names stays empty and substring(0, -2) throws, so callers need at least one.
        return names.substring(0, n - 2);
    }

    public LinkedList<Integer> getSelectedIds() {
        LinkedList<Integer> linkedList = new LinkedList<Integer>();
        Iterator<LocationRecord> iterator = this.items.iterator();
        while(iterator.hasNext()) {
            LocationRecord locationRecord = iterator.next();
            if(!locationRecord.isHidden()) continue;
            linkedList.add(Integer.valueOf(locationRecord.getId()));
        }
        return linkedList;
    }

    public int getSelectedCount() {
        int n = 0;
        Iterator<LocationRecord> iterator = this.items.iterator();
        while(iterator.hasNext()) {
            LocationRecord locationRecord = iterator.next();
            int n2 = n;
            if(locationRecord.isHidden()) {
                n2 = n + 1;
            }
            n = n2;
        }
        return n;
    }

    public void removeSelected() {
        // Iterating over a copy lets items.remove run on the real list without a
        // ConcurrentModificationException.
        Iterator<LocationRecord> iterator = new ArrayList<LocationRecord>(this.items).iterator();
        while(iterator.hasNext()) {
            LocationRecord locationRecord = iterator.next();
            if(!locationRecord.isHidden()) continue;
            this.items.remove(locationRecord);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int n) {
        return this.getModelAt(n);
    }

    @Override
    public long getItemId(int n) {
        // The id is only the position, so it shifts after removeSelected.
        return n;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        View row;
        CheckedViewHolder checkedViewHolder;
        if(view == null) {
            checkedViewHolder = new CheckedViewHolder();
            row = this.inflater.inflate(R.layout.more_listitem_block, viewGroup, false);
            row.setTag(checkedViewHolder);
        } else {
            checkedViewHolder = (CheckedViewHolder)view.getTag();
            row = view;
        }
        // The inflated layout's root must itself be a CheckedTextView, because the recycled row is
        // cast directly.
        checkedViewHolder.checkedText = (CheckedTextView)row;
        String label = this.getModelAt(n).getLabel();
        checkedViewHolder.checkedText.setText(label);
        CheckedTextView checkedText = checkedViewHolder.checkedText;
        LocationRecord object = this.getModelAt(n);
        // The checkbox is set from isHidden on every bind, so a recycled row never keeps an older
        // row's state.
        checkedText.setChecked(object.isHidden());
        return row;
    }
}
