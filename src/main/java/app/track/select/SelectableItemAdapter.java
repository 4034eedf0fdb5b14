package app.track.select;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

import app.track.R;
import model.SelectableItem;

/** filtered keeps the original data once filtering has started.
 * items holds the shown, possibly filtered, data and is replaced by the filter.
 * If items is null, getView will crash.
 */
public class SelectableItemAdapter extends BaseAdapter implements Filterable {
	ArrayList<SelectableItem> items;
	ArrayList<SelectableItem> filtered;
	private LayoutInflater inflater;
	private SelectableItemFilter filter;
    Object filterLock;
	
	/**
	 * results is held as-is, not copied.
	 */
	public SelectableItemAdapter(Context context, ArrayList<SelectableItem> results) {
		inflater = LayoutInflater.from(context);
		this.items = results;
		filterLock = new Object();
	}

	public SelectableItem getItemAt(int position) {
		return items.get(position);
	}
	
	/**
	 * The adapter must not be used after this, because every method dereferences a nulled field.
	 */
	public void release() {
		inflater = null;
		items = null;
		filter = null;
		filtered = null;
		filterLock = null;
		System.gc();
	}
	
	/**
	 * Counts over the shown list only.
	 */
	public int getCheckedCount() {
		int count = 0;
		
		for(SelectableItem record : items) {
			if(record.isChecked())
				count++;
		}
		
		return count;
	}
	
	public ArrayList<Integer> getCheckedIds() {
		ArrayList<Integer> count = new ArrayList<Integer>();
		
		for(SelectableItem record : items) {
			if(record.isChecked())
				count.add(record.getId());
		}
		
		return count;
	}
	

	public int getCount() {
		return items.size();
	}

	/** Returns a filter that can be used to constrain data with a filtering
	 * pattern. */
    public Filter getFilter() {
        if (filter == null) {
            filter = new SelectableItemFilter(this);
        }
        return filter;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectableItemViewHolder holder;
		//First time then create new view holder else view from cache
		if (convertView == null) {
			holder = new SelectableItemViewHolder();
			// The layout root must be a CheckedTextView, because the row view itself is cast to
			// one below.
			convertView = inflater.inflate(R.layout.select_item, null);
			convertView.setTag(holder);
		} else {
			holder = (SelectableItemViewHolder) convertView.getTag();
		}
		SelectableItem record = getItemAt(position);    		
		
		holder.checkBox = (CheckedTextView) convertView;
		holder.checkBox.setText(record.getName());
		holder.checkBox.setChecked(record.isChecked());
		// Checked rows are bold, which makes the selection visible after views are recycled.
		holder.checkBox.setTypeface(null, record.isChecked() ? Typeface.BOLD : Typeface.NORMAL);

		return convertView;
	}
}
