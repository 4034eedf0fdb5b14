/*
 * Backs a checkable list of ChatMessage rows, each showing a title and an ISO-formatted timestamp,
 * with checked rows drawn on a selector background. The rows on screen are always `entries`.
 * EntryFilter copies `entries` once into `filteredEntries` as its unfiltered base, then replaces
 * `entries` with each filter result. Because of this, the removal methods prune both lists, so a
 * later filter run cannot bring removed rows back. After release every reference is null, so any
 * later call that reads `entries` throws.
 */
package app.location.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import common.DateTimeUtils;

import java.util.ArrayList;

import model.ChatMessage;

public class EntryAdapter extends BaseAdapter implements Filterable {

    /**
     * Created lazily by getFilter and reused for every later filter request.
     */
    private EntryFilter filter;
    private Context context;
    /**
     * Rows currently on screen. EntryFilter reads it and replaces it, so it is not private.
     */
    ArrayList<ChatMessage> entries;
    /**
     * Unfiltered base the filter searches. It stays null until the first filter run, and
     * setEntries sets it back to null.
     */
    ArrayList<ChatMessage> filteredEntries;
    private LayoutInflater inflater;
    /**
     * Monitor that EntryFilter holds while it snapshots the base list.
     */
    Object lock;

    public EntryAdapter(Context context, ArrayList<ChatMessage> entries) {
        this.context = context;
        this.entries = entries;
        this.inflater = LayoutInflater.from(context);
        lock = new Object();
    }

    /**
     * The position indexes the shown list, which after a filter run is the filter result and not
     * the full data set.
     */
    public ChatMessage getEntry(int position) {
		return entries.get(position);
	}

    public void release() {
        this.context = null;
        this.entries = null;
        this.inflater = null;
        this.filter = null;
        this.filteredEntries = null;
        this.lock = null;
        System.gc();
    }

    /**
     * Clearing the base makes the next filter run snapshot this new list instead of searching the
     * old one.
     */
    public void setEntries(ArrayList<ChatMessage> entries) {
        this.entries = entries;
        this.filteredEntries = null;
        notifyDataSetChanged();
    }

    /**
     * Removes only the first element equal to the value, from both the shown list and the base.
     */
    public void removeEntry(ChatMessage value) {
        this.entries.remove(value);
        if (this.filteredEntries != null)
            this.filteredEntries.remove(value);
        notifyDataSetChanged();
    }

    /**
     * Counts checked rows in the shown list only; for example, five rows with three checked
     * returns 3.
     */
    public int countChecked() {
        int c = 0;
        for (ChatMessage id : entries)
            c = id.checked ? ++c : c;
        return c;
    }

    /**
     * Rebuilds both lists without the group's rows, keeping order; for example, group ids [1,2,1]
     * with groupId 1 leaves [2].
     */
    public void removeByGroup(int groupId) {
        ArrayList<ChatMessage> filtered = new ArrayList<ChatMessage>();
        for (ChatMessage id : entries)
            if (id.groupId != groupId)
                filtered.add(id);
        this.entries = new ArrayList<ChatMessage>(filtered);

        if (this.filteredEntries != null) {
            ArrayList<ChatMessage> filtered2 = new ArrayList<ChatMessage>();
            for (ChatMessage id : this.filteredEntries)
                if (id.groupId != groupId)
                    filtered2.add(id);
            this.filteredEntries = new ArrayList<ChatMessage>(filtered2);
        }

        notifyDataSetChanged();
    };

    public void uncheckAll() {
        for (ChatMessage id : entries)
            id.checked = false;
        notifyDataSetChanged();
    }

    /**
     * Checked rows are dropped from the shown list and also removed from the base, so clearing the
     * filter later does not show them again.
     */
    public void removeChecked() {
        ArrayList<ChatMessage> filtered = new ArrayList<ChatMessage>();
        for (ChatMessage id : entries)
            if (!id.checked)
                filtered.add(id);
            else {
                if (this.filteredEntries != null)
                    this.filteredEntries.remove(id);
            }
        this.entries = filtered;
        notifyDataSetChanged();
    }

    public int getCount() {
		return entries.size();
	}

    public Filter getFilter() {
        if (filter == null) {
            filter = new EntryFilter(this);
        }
        return filter;
    }

    public Object getItem(int position) {
        return getEntry(position);
    }

    /**
     * The id is just the position, so ids shift whenever rows are removed or filtered.
     */
    public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh view gets a new holder stored in its tag, and a recycled view reuses its holder. The
	 * text views are looked up again on every bind.
	 */
	public View getView(int position, View view, ViewGroup parent) {
        EntryViewHolder viewHolder;

		if (view == null) {
            viewHolder = new EntryViewHolder();
			view = inflater.inflate(R.layout.list_item_check, parent, false);
            view.setTag(viewHolder);
		} else {
            viewHolder = (EntryViewHolder) view.getTag();
		}

        ChatMessage converstation = getEntry(position);
        viewHolder.title = (TextView) view.findViewById(R.id.label);
        viewHolder.detail = (TextView) view.findViewById(R.id.text_dark);

        viewHolder.title.setText(converstation.title);
        viewHolder.detail.setText(DateTimeUtils.formatDateTimeIso(context, converstation.timestamp));

		// Both branches set a background because a recycled row keeps the background of the row it
		// last showed.
		if (converstation.checked)
            view.setBackgroundResource(R.drawable.list_selector);
		else {
            view.setBackgroundColor(Color.TRANSPARENT);
		}

		return view;
	}
	
}
