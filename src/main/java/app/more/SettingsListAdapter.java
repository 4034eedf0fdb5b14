/*
 * Supplies the rows of the settings list from a list of SettingEntry objects. Each entry's type
 * picks one of five layouts, which is then filled with a title, a check box or detail text.
 * Callers change rows by id through setItemText and setItemChecked, and toggleItemPresence can
 * take the frequency row out of the list and put it back. Every change calls notifyDataSetChanged
 * so the list redraws. After release the adapter holds no list and must not be used again.
 */
package app.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import common.AppPreferences;

import model.SettingEntry;

import java.util.ArrayList;
import garvelix.drabevio.R;

public class SettingsListAdapter extends BaseAdapter {
    private Context context;
    /**
     * getView switches on the literals 0 to 4, not on these fields, so editing a value here does
     * not change which layout is inflated.
     */
    private final int typeHeader = 0;
    private final int typeSimple = 1;
    private final int typeCheckable = 2;
    private final int typeDetail = 3;
    private final int typeAction = 4;
    /**
     * Returning false makes the list ask isEnabled for each row, which is how header rows become
     * untappable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    private LayoutInflater inflater;
    private ArrayList<SettingEntry> items;
    /**
     * Entry taken out by toggleItemPresence(4) and reinserted by toggleItemPresence(0); it is
     * built from preferences only when nothing has been removed yet.
     */
    private SettingEntry removedItem;

    public SettingsListAdapter(Context context, ArrayList<SettingEntry> works) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = works;
    }

    public SettingEntry getItemAt(int i) {

        return this.items.get(i);

    }

    public void release() {
        this.items = null;
        context = null;
        removedItem = null;
        System.gc();
    }

    /**
     * Every entry with a matching id is updated; when none matches nothing changes, but the list
     * is still told to redraw.
     */
    public void setItemText(int id, String text) {
        for (SettingEntry item : items) {
            if (item.getId() == id) {
                item.setValue(text);
            }
        }
        this.notifyDataSetChanged();
    }

    public void setItemChecked(int id, boolean checked) {
        for (SettingEntry item : items) {
            if (item.getId() == id) {
                item.setChecked(checked);
            }
        }
        this.notifyDataSetChanged();
    }

    public void toggleItemPresence(int id) {

        String[] choices = this.context.getResources().getStringArray(R.array.hide_location_choices);
        ArrayList<String> choiceArray = new ArrayList<>();
        for (String choice : choices) {
            choiceArray.add(choice);
        }
        // titleIndex is the position of the frequency title in hide_location_choices and also the
        // list position used for insert or remove: a title at array index 2 affects list row 2. If
        // the title is absent, indexOf gives -1 and the list call throws.
        int titleIndex = choiceArray.indexOf(this.context.getString(R.string.settings_frequency));

        switch (id) {
            default:
                break;
            case 0:
                if (removedItem == null) {
                    // The subtitle is the frequency label at the stored index, so a stored
                    // frequency of 1 shows the second label of location_frequency_choices.
                    int itemIndex = AppPreferences.getFrequency(context);
                    String defaultValue = this.context.getResources().getStringArray(R.array.location_frequency_choices)[itemIndex];
                    removedItem = new SettingEntry(this.context.getResources().getInteger(R.integer.TYPE_LISTLAYOUT_SIMPLE), this.context.getResources().getInteger(R.integer.SETTINGS_TYPE_FREQUENCY), choices[titleIndex], defaultValue, false);
                }
                // The same object is inserted each time, so two id-0 calls without an id-4 call in
                // between put it in the list twice.
                items.add(titleIndex, removedItem);
                break;
            case 4:
                removedItem = items.get(titleIndex);
                items.remove(titleIndex);
                break;
        }
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every SettingEntry type must lie in 0 to 4, because the list's view recycler only accepts
     * view types below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        SettingEntry item = getItemAt(position);
        return item.getType();
    }

    @Override
    public View getView(int rowId, View convertView, ViewGroup parent) {
        SettingsRowHolder holder;
        int type = getItemViewType(rowId);

        if (convertView == null) {
            holder = new SettingsRowHolder();
            switch (type) {
                default:
                    break;
                case 0:
                    convertView = inflater.inflate(R.layout.listitem_header_layout, null);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.listitem_detail_layout, null);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.listitem_checkable_layout, null);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.listitem_choices_layout, null);
                    break;
                case 4:
                    convertView = inflater.inflate(R.layout.listitem_action_layout, null);
                    break;
            }
            // A holder is created only together with a new view; recycled views return theirs
            // through the tag, and findViewById still runs on every call.
            convertView.setTag(holder);
        } else {
            holder = (SettingsRowHolder) convertView.getTag();
        }
        holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
        holder.titleView.setText(getItemAt(rowId).getTitle());
        switch (type) {
            default:
                break;
            case 2:
            case 4:
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                holder.checkBox.setChecked(getItemAt(rowId).isChecked());
                break;
            case 3:
                holder.detailView = (TextView) convertView.findViewById(R.id.item_detail);
                holder.detailView.setText(getItemAt(rowId).getSubtitle());
                // Both branches set focus and colour, so a recycled detail row never keeps the
                // grey style of the location backup row.
                if (getItemAt(rowId).getId() == context.getResources().getInteger(R.integer.SETTINGS_TYPE_LOCATION_BACKUP)) {
                    holder.detailView.setFocusable(true);
                    holder.detailView.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                } else {
                    holder.detailView.setFocusable(false);
                    holder.detailView.setTextColor(context.getResources().getColor(R.color.text_normal));
                }
                break;
        } //switch
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are detected with the resource integer TYPE_LIST_HEADER, not with the typeHeader
        // field.
        return (getItemAt(position).getType() != this.context.getResources().getInteger(R.integer.TYPE_LIST_HEADER));
    }
}
