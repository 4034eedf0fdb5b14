/*
 * Backs an expandable list of contacts split into titled groups: groupTitles gives the group count
 * and groups the children at each index. Each child list is sorted in the contacts' natural order
 * when the adapter is built and whenever setGroups replaces the data. selectionMode decides which
 * groups' children are selectable. That choice, together with the number of titles and lists,
 * picks one of three child row layouts. Selection flags live on the Contact objects themselves, so
 * the counting and id methods read them straight from the lists.
 */
package app.zone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import common.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import model.Contact;

public class ExpandableZoneAdapter extends BaseExpandableListAdapter {
    /**
     * One contact list per group, indexed like groupTitles. These are the caller's lists, sorted
     * in place, so the caller sees the new order too.
     */
    private ArrayList<ArrayList<Contact>> groups;
    private ArrayList<String> groupTitles;
    private Context context;
    private LayoutInflater inflater;
    /**
     * 0 makes every group but the first selectable, 1 makes only the first selectable, and any
     * other value makes all groups selectable (see isChildSelectable).
     */
    private int selectionMode;
    /**
     * Codes returned by getChildType. They must stay within 0 to getChildTypeCount() minus 1 for
     * the list's view recycling.
     */
    private final int TYPE_SELECTABLE = 0;
    private final int TYPE_DISABLED = 1;
    private final int TYPE_HEADER = 2;

    public ExpandableZoneAdapter(Context context, int selectionMode, ArrayList<String> groupTitles, ArrayList<ArrayList<Contact>> groups) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.selectionMode = selectionMode;
        this.groups = groups;
        this.groupTitles = groupTitles;

        // Sorting needs Contact to be Comparable, and each group is reordered in place.
        for (int i = 0; i < this.groups.size(); i++)
            Collections.sort(this.groups.get(i));
    } // ExpandableZoneAdapter()

    public String getGroupTitle(int groupPosition) {
        return groupTitles.get(groupPosition);
    } // getGroupTitle()

    public Contact getChildItem(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    } // getChildItem()

    /**
     * Drops the context, inflater and both lists. Any later call that reads groups or titles would
     * meet null, so this belongs at the end of the adapter's use.
     */
    public void release() {
        context = null;
        inflater = null;
        groupTitles = null;
        groups = null;
        System.gc();
    } // release()

    /**
     * Replaces only the child lists; groupTitles stays as it was. Sorting comes before
     * notifyDataSetChanged, so the redraw already shows the sorted order.
     */
    public void setGroups(ArrayList<ArrayList<Contact>> groups) {
        this.groups = groups;
        for (int i = 0; i < this.groups.size(); i++)
            Collections.sort(this.groups.get(i));
        this.notifyDataSetChanged();
    } // setGroups()

    /**
     * Counts selected contacts in the list at index 0 only; the loop stops at the first list whose
     * index is not 0. Example: a first group of 3 contacts with 2 selected gives 2, whatever the
     * later groups hold. Empty groups give 0.
     */
    public int countSelectedInFirstGroup() {
        int count = 0;
        for (ArrayList<Contact> group : groups) {
            if (groups.indexOf(group) == 0) {
                for (Contact item : group) {
                    if (item.isSelected())
                        count++;
                } // for
            } else
                break;
        } // for
        return count;
    } // countSelectedInFirstGroup()

    public LinkedList<Integer> getSelectedIds() {
        LinkedList<Integer> arrayList = new LinkedList<>();
        // The switch uses the number of titles, not of child lists. With one title, every selected
        // contact is collected. With two, the first list is skipped. With any other count, the
        // result is empty.
        switch (getGroupCount()) {
            case 1:  // all items belong to one group
                for (ArrayList<Contact> group : groups) {
                    for (Contact item : group) {
                        if (item.isSelected())
                            arrayList.add(item.getId());
                    } // for
                } // for
                break;
            case 2:  // skip the first group
                for (ArrayList<Contact> group : groups) {
                    if (groups.indexOf(group) != 0) {
                        for (Contact item : group) {
                            if (item.isSelected())
                                arrayList.add(item.getId());
                        } // for
                    } // if
                } // for
                break;
        }

        return arrayList;
    } // getSelectedIds()

    /**
     * Unlike getSelectedIds, there is no limit on the group count: every list after the first adds
     * its selected contacts.
     */
    public int countSelectedExceptFirstGroup() {
        int count = 0;
        for (ArrayList<Contact> group : groups) {
            if (groups.indexOf(group) != 0) {
                for (Contact item : group) {
                    if (item.isSelected())
                        count++;
                } // for
            } // if
        } // for
        return count;
    } // countSelectedExceptFirstGroup()

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    } // getChild()

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions, which is why hasStableIds returns false.
        return childPosition;
    } // getChildId()

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int rtn;
        // With two titles, a selectable child gets TYPE_HEADER and a non-selectable one
        // TYPE_DISABLED. Otherwise, a single child list makes every child TYPE_SELECTABLE. Any
        // other shape falls back to the base class, which returns 0, the same value as
        // TYPE_SELECTABLE. Example: selectionMode 0 with two titles gives disabled rows in group 0
        // and header-layout rows in group 1.
        if (groupTitles.size() == 2)
            if (isChildSelectable(groupPosition, childPosition)) {
                rtn = TYPE_HEADER;
            } else
                rtn = TYPE_DISABLED;
        else if (groups.size() == 1)
            rtn = TYPE_SELECTABLE;
        else
            rtn = super.getChildType(groupPosition, childPosition);
        return rtn;
    } // getChildType()

    @Override
    public int getChildTypeCount() {
        // Must cover every value getChildType can return, so that each layout gets its own recycle
        // pool.
        return 3;
    } // getChildTypeCount()

    @SuppressLint("NewApi")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // The type is known before inflation, and the list only hands back a recycled view of the
        // same type. So a reused row already has the matching layout and holder.
        int type = getChildType(groupPosition, childPosition);
        ChildViewHolder viewHolder;
        // reuse views
        if (rowView == null) {
            viewHolder = new ChildViewHolder();
            switch (type) {
                case TYPE_SELECTABLE:
                    // Inflating against a throwaway ExpandableListView, without attaching to it,
                    // gives the row layout params suited to that parent type.
                    rowView = inflater.inflate(R.layout.layout_group_child, new ExpandableListView(context), false);
                    break;
                case TYPE_DISABLED:
                    rowView = inflater.inflate(R.layout.layout_child_disabled, new ExpandableListView(context), false);
                    break;
                case TYPE_HEADER:
                    rowView = inflater.inflate(R.layout.layout_child_header, new ExpandableListView(context), false);
                    break;
            } // switch
            // Cache the viewHolder object inside the fresh view
            rowView.setTag(viewHolder);
        } else {
            // View is being recycled, retrieve the viewHolder object from the tag
            viewHolder = (ChildViewHolder) rowView.getTag();
        } // if-else

        // Views are looked up on every bind and stored in the holder before any values are set.
        Contact item = getChildItem(groupPosition, childPosition);
        viewHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
        viewHolder.title = (TextView) rowView.findViewById(R.id.title);
        viewHolder.subtitle = (TextView) rowView.findViewById(R.id.subtitle);
        viewHolder.checkBox = (CheckBox) rowView.findViewById(R.id.checkBox);

        // Set values
        viewHolder.title.setText(item.getName());
        // Header-type rows show only the name. Other rows show the time for today's timestamps and
        // the date otherwise, prefixed with the android_ok string while the contact is valid;
        // expired contacts show the expired text instead.
        if (type != TYPE_HEADER) {
            // Show date as time if it is today
            String date = DateTimeUtils.isToday(item.getTimestamp()) ? DateTimeUtils.formatTime(context, item.getTimestamp()) :
                    DateTimeUtils.formatDate(context, item.getTimestamp());

            // Check for expiry
            if (item.isValid())
                viewHolder.subtitle.setText(context.getString(R.string.android_ok) + date);
            else
                viewHolder.subtitle.setText(R.string.text_expired);
        }

        // Selected rows get a checked box, a bold title and a translucent grey background, lighter
        // below Honeycomb. Unselected rows are reset explicitly, because a recycled row still
        // carries its previous state.
        switch (type) {
            case TYPE_SELECTABLE:
            case TYPE_HEADER:
                // Show selected if selected
                if (item.isSelected()) {
                    viewHolder.checkBox.setChecked(true);
                    viewHolder.title.setTypeface(null, Typeface.BOLD);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        rowView.setBackgroundColor(0x99DEDEDE);
                    else
                        rowView.setBackgroundColor(0x99E9E9E9);
                } else {
                    viewHolder.checkBox.setChecked(false);
                    viewHolder.title.setTypeface(null, Typeface.NORMAL);
                    rowView.setBackgroundColor(Color.TRANSPARENT);
                }

                // Only the selectable layout colours the subtitle: green when valid, dark red when
                // expired.
                if (type == TYPE_SELECTABLE) {
                    if (item.isValid())
                        viewHolder.subtitle.setTextColor(Color.rgb(133, 173, 40));
                    else
                        viewHolder.subtitle.setTextColor(Color.rgb(164, 0, 0));
                }
                break;

            // Disabled rows use the same two colours at alpha 96 of 255 so they look faded. Below
            // Honeycomb, the icon is dimmed as well.
            case TYPE_DISABLED:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    viewHolder.icon.setAlpha(100);
                if (item.isValid())
                    viewHolder.subtitle.setTextColor(Color.argb(96, 133, 173, 40));
                else
                    viewHolder.subtitle.setTextColor(Color.argb(96, 164, 0, 0));
                break;
        }
        return rowView;
    } // getChildView()

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    } // getChildrenCount()

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupTitle(groupPosition);
    } // getGroup()

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    } // getGroupCount()

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    } // getGroupId()

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group view for section title
        View rowView = convertView;
        GroupViewHolder viewHolder;
        // reuse views
        if (rowView == null) {
            viewHolder = new GroupViewHolder();
            // Group headers have a single layout, so a recycled group row always carries a
            // GroupViewHolder.
            rowView = inflater.inflate(R.layout.layout_group_header, new ExpandableListView(context), false);
            // Cache the viewHolder object inside the fresh view
            rowView.setTag(viewHolder);
        } else {
            // View is being recycled, retrieve the viewHolder object from the tag
            viewHolder = (GroupViewHolder) rowView.getTag();
        } // if-else

        viewHolder.title = (TextView) rowView.findViewById(R.id.header);
        viewHolder.title.setText(getGroupTitle(groupPosition));

        return rowView;
    } // getGroupView()

    @Override
    public boolean hasStableIds() {
        return false;
    } // hasStableIds()

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        boolean selectable;
        // Selectability depends only on the group index. Example: with selectionMode 1, child (0,
        // 4) is selectable and (1, 0) is not.
        switch (selectionMode) {
            case 0:  // first group not selectable
                selectable = groupPosition != 0;
                break;
            case 1:  // only first group selectable
                selectable = groupPosition == 0;
                break;
            default:
                selectable = true;
                break;
        } // switch
        return selectable;
    } // isChildSelectable()
} // class ExpandableZoneAdapter
