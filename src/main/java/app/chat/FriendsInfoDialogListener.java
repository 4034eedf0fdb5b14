package app.chat;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import app.api.UpdateBlockStatusTask;

import common.AppPreferences;

/**
 * Confirms blocking: the server is asked to block this friend, and FriendsInfo marks the friend
 * blocked in onBlockStatusUpdated.
 */
class FriendsInfoDialogListener implements DialogInterface.OnClickListener {
	final FriendsInfo info;

	FriendsInfoDialogListener(FriendsInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(info.accountId);
		new UpdateBlockStatusTask(info, AppPreferences.getAccountId(info), true, ids).start();
	}
}
