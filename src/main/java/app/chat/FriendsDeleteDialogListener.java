package app.chat;

import android.content.DialogInterface;

import app.api.ImportContactsTask;

import common.AppPreferences;

/**
 * Confirms the friend-list renewal: the phone's contacts are imported again, and Friends reloads
 * its list in onImportDone.
 */
class FriendsDeleteDialogListener implements DialogInterface.OnClickListener {
	final Friends friends;

	FriendsDeleteDialogListener(Friends friends) {
		this.friends = friends;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new ImportContactsTask(friends, AppPreferences.getAccountId(friends.getActivity())).start();
	}
}
