/*
 * Toggles a friend's selection when a row of the zone friends list is tapped, redraws the list and
 * invalidates the options menu so FriendsList recomputes which add and delete actions show.
 * Returning false leaves the click unconsumed.
 */
package app.zone;

import android.view.View;
import android.widget.ExpandableListView;

/**
* Listener for when items are clicked in the friends list for a zone
*/
class FriendsChildClickListener implements ExpandableListView.OnChildClickListener {
    final FriendsList activity;

    FriendsChildClickListener(FriendsList activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        activity.adapter.getChildItem(groupPosition, childPosition).setSelected(
                !activity.adapter.getChildItem(groupPosition, childPosition).isSelected());
        activity.adapter.notifyDataSetChanged();
        activity.supportInvalidateOptionsMenu();
        return false;
    }
}
