/*
 * Supplies an ExpandableListView with tracking sessions split into lists, one per title in a
 * string-array resource, each sorted by TrackingSession's natural order. Each child row uses one
 * of three layouts, chosen by the session's status (0 to 4). Rows are dimmed unless the owning
 * TrackList reports no active selection or the row is in group 2. Accept and decline buttons on
 * status 2 rows call back through applySelection to the TrackList. Searching goes through
 * TrackFilter, which keeps the unfiltered lists in filteredGroups and swaps a filtered copy into
 * groups, so every lookup here reads the filtered view.
 */
package app.track.select;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import app.track.TrackList;

import common.AppPreferences;
import common.DateTimeUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;

import model.TrackingSession;

/**
 * Provides data for the grouped tracking list.
 */
public class TrackAdapter extends BaseExpandableListAdapter implements Filterable {

    /**
     * Activity context, used to read the unit preference and the distance unit labels.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Group titles; their count sets getGroupCount, so groups must hold a list for every title.
     */
    private String[] groupNames;
    /**
     * Unfiltered lists snapshotted by TrackFilter on its first run; null until then, and reset to
     * null by updateGroups so the next filter run snapshots the new lists.
     */
    ArrayList<ArrayList<TrackingSession>> filteredGroups;
    /**
     * Lists currently shown, indexed by group position; TrackFilter replaces this with its
     * filtered results.
     */
    ArrayList<ArrayList<TrackingSession>> groups;
    private TrackList activity;
    private TrackFilter filter;
    /**
     * Guards the creation and copying of filteredGroups, which TrackFilter performs on the
     * Filter's worker thread.
     */
    Object filterLock;

    /**
     * Constructor
     *
     * @param activity owning track list
     * @param groups   groups
     */
    public TrackAdapter(TrackList activity, ArrayList<ArrayList<TrackingSession>> groups) {
        inflater = LayoutInflater.from(activity.getActivity());
        groupNames = activity.getActivity().getResources().getStringArray(R.array.array_tracking_groups);
        this.groups = groups;
        this.activity = activity;
        filterLock = new Object();
        context = activity.getActivity();

        // Collections.sort works in place, so the caller's own lists are reordered too.
        for (int i = 0; i < this.groups.size(); i++) {
            Collections.sort(this.groups.get(i));
        }
    }

    /**
     * Forwards an accept (true) or decline (false) for the session id to the owning TrackList; the
     * row button listeners call this.
     */
    void applySelection(int trackId, boolean select) {
        activity.respondTrackingRequest(select, trackId);
    }

    public String getGroupName(int groupPosition) {
        return groupNames[groupPosition];
    }

    /**
     * Get the item at the given group and child position
     *
     * @param groupPosition the position of the group
     * @param childPosition the position of the child within the group
     * @return the data at the specified position
     */
    public TrackingSession getTrack(int groupPosition, int childPosition) {
        // Reads from groups, so once a filter has run, positions refer to the filtered lists.
        return groups.get(groupPosition).get(childPosition);
    }

    /**
     * Release resources
     */
    public void release() {
        // Drops every reference, so the adapter must not be used afterwards; calls that read these
        // fields then throw NullPointerException. System.gc only requests a collection.
        activity = null;
        inflater = null;
        groupNames = null;
        groups = null;
        filter = null;
        filteredGroups = null;
        filterLock = null;
        context = null;
        System.gc();
    }

    /**
     * Replaces the shown lists and discards the filter snapshot, so the next filter run copies
     * these new lists; then sorts them in place and redraws.
     */
    public void updateGroups(ArrayList<ArrayList<TrackingSession>> groups) {
        this.groups = groups;
        filteredGroups = null;

        for (int i = 0; i < this.groups.size(); i++) {
            Collections.sort(this.groups.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Counts active sessions in group 2 only; the ternary adds one per active item, so three
     * sessions with two active give 2.
     */
    public int getCheckedCount() {
        int count = 0;
        for (TrackingSession item : groups.get(2)) {
            count = item.isActive() ? ++count : count;
        }
        return count;
    }

    /**
     * Deactivates every session in group 2 and redraws; active flags in other groups are left
     * alone.
     */
    public void clearChecked() {
        for (TrackingSession item : groups.get(2)) {
            item.setActive(false);
        }
        notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getTrack(groupPosition, childPosition);
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The session status doubles as the view type, so it must lie in 0 to 4 to fit
        // getChildTypeCount.
        return groups.get(groupPosition).get(childPosition).getStatus();
    }

    @Override
    public int getChildTypeCount() {
        // One view type per status value 0 to 4, so recycled rows are handed back per status.
        return 5;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    @SuppressLint("NewApi")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        int type = getChildType(groupPosition, childPosition);
        // Fresh row: status 2 gets the forward layout with accept and decline buttons, statuses 1,
        // 3 and 4 share the reverse layout with a badge, and status 0 gets the outgoing layout
        // with a distance field.
        if (convertView == null) {

            holder = new ChildViewHolder();
            switch (type) {
                case 2:
                    convertView = inflater.inflate(R.layout.act_tracking_forward, null);
                    break;
                case 1:
                case 3:
                case 4:
                    convertView = inflater.inflate(R.layout.act_tracking_reverse, null);
                    break;
                case 0:
                    convertView = inflater.inflate(R.layout.act_tracking_outgoing, null);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            // A recycled row is inflated anew when a status 1 row lacks the badge view or a status
            // 0 row lacks the distance view.
            if (type == 1 && convertView.findViewById(R.id.tracking_reverse_badge) == null) {
                holder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.act_tracking_reverse, null);
                convertView.setTag(holder);
            }
            if (type == 0 && convertView.findViewById(R.id.track_outgoing_distance) == null) {
                holder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.act_tracking_outgoing, null);
                convertView.setTag(holder);
            }
        }

        // View references are looked up on every bind. The optional views (distance, badge,
        // buttons) are touched only under statuses whose layout has them, while name and icon are
        // used for all.
        TrackingSession item = getTrack(groupPosition, childPosition);
        holder.nameView = (TextView) convertView.findViewById(R.id.tracking_alias);
        holder.detailView = (TextView) convertView.findViewById(R.id.tracking_status);
        holder.distanceView = (TextView) convertView.findViewById(R.id.track_outgoing_distance);
        holder.badgeView = (TextView) convertView.findViewById(R.id.tracking_reverse_badge);
        holder.acceptButton = (Button) convertView.findViewById(R.id.tracking_forward_accept);
        holder.rejectButton = (Button) convertView.findViewById(R.id.tracking_forward_decline);
        holder.iconView = (ImageView) convertView.findViewById(R.id.track_item_icon);
        holder.nameView.setText(item.getName());
        switch (type) {
            case 0: {
                // The session's accuracy value is shown as the distance. Unit index 0 is labelled
                // KM, 1 is converted to miles, and any other index keeps its label from the units
                // array with the value unconverted.
                int unit = AppPreferences.getUnit(context);
                String distUnitStr = context.getResources().getStringArray(R.array.array_units_distance)[unit];
                float dist = item.getAccuracy();
                switch (unit) {
                    case 0:
                        distUnitStr = "KM";
                        break;
                    case 1:
                        distUnitStr = "mi";
                        // -2 is kept unconverted so the '?' branch below still matches it.
                        dist = dist == -2.0F ? dist : dist * 0.621371192f;
                        break;
                }
                // Examples: 16 km in miles is about 9.94 and shows as '9.9 mi'; 20 shows as '20
                // KM'; 150 shows as '99 KM+'. Any other negative value sets no distance text.
                // NumberFormat uses the default locale, so the decimal separator may be a comma.
                if (dist > 99) {
                    holder.distanceView.setText("99 " + distUnitStr + "+");
                } else if (dist >= 10) {
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setMaximumFractionDigits(0);
                    holder.distanceView.setText(nf.format(dist) + " " + distUnitStr);
                } else if (dist < 10 && dist >= 0) {
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setMaximumFractionDigits(1);
                    holder.distanceView.setText(nf.format(dist) + " " + distUnitStr);
                } else if (dist == -2.0F) {
                    holder.distanceView.setText("? " + distUnitStr);
                }
                // Timestamps from today show as a time, older ones as a date.
                String status = DateTimeUtils.isToday(item.getTimestamp()) ? DateTimeUtils
                        .formatTime(activity.getActivity(), item.getTimestamp()) :
                        DateTimeUtils.formatDate(activity.getActivity(), item.getTimestamp());
                holder.detailView.setText(status);
                break;
            }
            // Statuses 1 and 3 show a pending or a denied badge; status 4 hides the badge and
            // clears its text.
            case 1:
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.badgeView.setText(R.string.tracking_pending);
                break;
            case 3:
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.badgeView.setText(R.string.tracking_denied);
                break;
            case 4:
                holder.badgeView.setVisibility(View.GONE);
                holder.badgeView.setText(null);
                break;
        }

        // Active rows get the selector background and keep their current text colours and alpha.
        // Inactive rows get a transparent background and full or dimmed styling, depending on
        // isChildSelectable.
        if (item.isActive()) {
            convertView.setBackgroundResource(R.drawable.list_selector_background_transition_holo_light);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
            if (isChildSelectable(groupPosition, childPosition)) {
                holder.nameView.setTextColor(Color.BLACK);
                if (type == 0) {
                    holder.detailView.setTextColor(Color.BLACK);
                }
                // View.setAlpha(float) exists from API 11; older devices use
                // ImageView.setAlpha(int) on a 0 to 255 scale, so 1.0F and 255 both mean fully
                // opaque.
                if (Build.VERSION.SDK_INT >= 11) {
                    holder.iconView.setAlpha(1.0F);
                } else {
                    holder.iconView.setAlpha(255);
                }
                switch (type) {
                    case 0:
                        // Alpha is set back to 255 because a recycled row may have been dimmed to
                        // 100 earlier.
                        holder.distanceView.getBackground().setAlpha(255);
                        break;
                    case 1:
                    case 3:
                    case 4:
                        holder.badgeView.setTextColor(Color.WHITE);
                        holder.badgeView.getBackground().setAlpha(255);
                        break;
                    case 2:
                        holder.acceptButton.getBackground().setAlpha(255);
                        holder.rejectButton.getBackground().setAlpha(255);
                        break;
                }

            } else {
                holder.nameView.setTextColor(Color.LTGRAY);
                if (type == 0) {
                    holder.detailView.setTextColor(Color.LTGRAY);
                }
                // 0.4F and 100 of 255 (about 0.39) give nearly the same dimming on both API paths.
                if (Build.VERSION.SDK_INT >= 11) {
                    holder.iconView.setAlpha(0.4F);
                } else {
                    holder.iconView.setAlpha(100);
                }
                switch (type) {
                    case 0:
                        holder.distanceView.getBackground().setAlpha(100);
                        break;
                    case 1:
                    case 3:
                    case 4:
                        holder.badgeView.setTextColor(Color.LTGRAY);
                        holder.badgeView.getBackground().setAlpha(100);
                        break;
                    case 2:
                        holder.acceptButton.getBackground().setAlpha(100);
                        holder.rejectButton.getBackground().setAlpha(100);
                        break;
                }
            }
        }

        // The accept and decline buttons work only while the row is selectable.
        if (type == 2) {
            holder.acceptButton.setEnabled(isChildSelectable(groupPosition, childPosition));
            holder.rejectButton.setEnabled(isChildSelectable(groupPosition, childPosition));
        }

        if (type == 2) {
            // Listeners are recreated on each bind with the current positions and look the session
            // up again when clicked.
            holder.acceptButton.setOnClickListener(new SelectClickListener(this, groupPosition, childPosition));
            holder.rejectButton.setOnClickListener(new DeselectClickListener(this, groupPosition, childPosition));
        }

        return convertView;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if groups holds fewer lists than there are titles.
        return groups.get(groupPosition).size();
    }

    @Override
    public Filter getFilter() {
        // Created once and then reused, so its snapshot logic carries across queries.
        if (filter == null) {
            filter = new TrackFilter(this);
        }
        return filter;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup(int groupPosition) {
        return getGroupName(groupPosition);
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        // Counts titles, not lists, so every group header stays visible even when a filter empties
        // its list.
        return groupNames.length;
    }

    /**
     * Get the id associated with the specified group.
     *
     * @param groupPosition group position
     * @return long identifier
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Create a title bar for a group of the list.
     *
     * @param groupPosition the position of the group
     * @param isExpanded    whether the group is expanded
     * @param convertView   the old view to reuse if possible
     * @param parent        the parent that this view will eventually be attached to
     * @return group title view
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.act_tracking_list_group, null);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The title view is looked up again on each bind and set from the resource array.
        holder.nameView = (TextView) convertView.findViewById(R.id.tracking_group_name);
        holder.nameView.setText(getGroupName(groupPosition));

        return convertView;
    }

	/* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#hasStableIds()
	 */
    @Override
    public boolean hasStableIds() {
        // Ids are positions, and these shift whenever lists are sorted, filtered or replaced.
        return false;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // While the TrackList has a selection active, only group 2 rows are selectable; with no
        // selection active, every row is.
        return !activity.isSelectionActive() || groupPosition == 2;
    }
}
