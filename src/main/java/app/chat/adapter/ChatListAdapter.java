/*
 * Feeds an AdapterView with one row per CancelRequest record and keeps a selection through each
 * record's done flag. Rows are inflated from row_chat_list once, then recycled with a
 * MessageViewHolder kept in the row's tag. Methods that change the list swap or edit it and then
 * call notifyDataSetChanged so the widget redraws.
 */
package app.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.DateTimeUtils;

import java.util.ArrayList;

import model.CancelRequest;

import garvelix.drabevio.R;

public class ChatListAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference: the constructor and setItems keep the passed list itself, so removeItem
     * also edits the caller's list, while removeSelected swaps in a new one.
     */
    private ArrayList<CancelRequest> items;

    public ChatListAdapter(Context context, ArrayList<CancelRequest> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public CancelRequest getItemAt(int id) {
        return items.get(id);
    }

    /**
     * Drops every reference; afterwards any call that reads items, such as getCount or getView,
     * throws NullPointerException, so the adapter must not stay attached to a widget.
     */
    public void release() {
        context = null;
        items = null;
        inflater = null;
        System.gc();
    }

    public void setItems(ArrayList<CancelRequest> list) {
        items = list;
        notifyDataSetChanged();
    }

    public void removeItem (CancelRequest item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public int countSelected () {
        int count = 0;
        for (CancelRequest request : items) {
            if (request.done)
                count++;
        }
        return count;
    }

    /**
     * Collects the senderId of each done record in list order; with nothing selected it returns an
     * empty list, not null.
     */
    public ArrayList<Integer> getSelectedIds () {
        ArrayList<Integer> ids = new ArrayList<>();
        for (CancelRequest request : items) {
            if (request.done)
                ids.add(request.senderId);
        }
        return ids;
    }

    public void clearSelection() {
        for (CancelRequest request : items) {
            request.done = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps only records whose done flag is false; e.g. three records with the middle one done
     * leave two, in a new list.
     */
    public void removeSelected () {
        ArrayList<CancelRequest> selection = new ArrayList<>();
        for (CancelRequest request : items) {
            if (!request.done)
                selection.add(request);
        }
        items = selection;
        notifyDataSetChanged();
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            holder = new MessageViewHolder();

            convertView = inflater.inflate(R.layout.row_chat_list, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder)convertView.getTag();
        }

        final CancelRequest item = items.get(position);

        holder.messageText = (TextView)convertView.findViewById(R.id.chat_item_text);
        holder.timeText = (TextView)convertView.findViewById(R.id.chat_item_date);
        holder.statusText = (TextView)convertView.findViewById(R.id.chat_item_time);
        holder.nameText = (TextView)convertView.findViewById(R.id.chat_item_name);

        // The record's text field is parsed as an ISO time; a value from today shows only the
        // time, any other shows the date.
        long time = DateTimeUtils.parseIsoToMillis(item.text);
        holder.messageText.setText(item.utcTimestamp);
        holder.timeText.setText(item.chatType);
        holder.statusText.setText(DateTimeUtils.isToday(time) ? DateTimeUtils.formatTime(context, time) : DateTimeUtils.formatDate(context, time));
        holder.nameText.setText(String.valueOf(item.recordId));

        // A value of 100 picks the first badge background and 99 or less the other; 0 hides the
        // badge, but INVISIBLE keeps its space in the row.
        if (item.recordId > 99)
            holder.nameText.setBackgroundResource(R.drawable.chat_item_name_background);
        else
            holder.nameText.setBackgroundResource(R.drawable.chat_item_name_background_3);

        if (item.recordId != 0)
            holder.nameText.setVisibility(View.VISIBLE);
        else
            holder.nameText.setVisibility(View.INVISIBLE);

        // Both branches set a background because a recycled row may still show the previous row's
        // selected state.
        if (item.done)
            convertView.setBackgroundResource(R.drawable.chat_item_background_focused);
        else
            convertView.setBackgroundColor(Color.TRANSPARENT);

        return convertView;
    }
}
