package common.view;

import android.content.DialogInterface;

import app.api.LocationUpdateTask;
import common.AppPreferences;
import common.LocalDatabase;

/**
 * Handles a tap on the friend at the adapter position captured when this listener was built.
 */
class ShareLocationDialogListener implements DialogInterface.OnClickListener {
    final int position;
    final ShareLocationWith owner;

    ShareLocationDialogListener(ShareLocationWith owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The friend is read at the position in the searched list, before clearing the query
        // refills the list.
        owner.nickname = owner.contactAdapter.getItemAt(position).name;
        owner.friendAccountId = owner.contactAdapter.getItemAt(position).id;
        owner.friendPhoneNum = LocalDatabase.getFriendPhoneNumber(owner, owner.friendAccountId);

        // clear previous query
        owner.searchView.setQuery(null, false);
        owner.searchView.clearFocus();
        owner.searchMenuItem.collapseActionView();

        // start location update task
        int accountId = AppPreferences.getAccountId(owner);
        // A non-positive account id skips the update task, but the selected name, id and phone
        // number above remain set.
        if (accountId > 0)
            new LocationUpdateTask(owner, accountId, owner.friendAccountId, owner.latitude, owner.longitude, true).start();
    }
}
