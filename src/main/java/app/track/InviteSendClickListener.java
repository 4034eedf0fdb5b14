package app.track;

import android.content.DialogInterface;

import app.api.NewTrackingRequestTask;

import common.AppPreferences;

import java.util.LinkedList;

class InviteSendClickListener implements DialogInterface.OnClickListener {
	final TrackInvite invite;
	
	InviteSendClickListener(TrackInvite invite) {
		this.invite = invite;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
        // The checked ids are copied into a LinkedList for the request task. An empty selection
        // gives an empty list.
        LinkedList<Integer> trackIds = new LinkedList<Integer>( invite.adapter.getCheckedIds() );
        int accountId = AppPreferences.getAccountId(invite);
        
    	NewTrackingRequestTask reqTask = new NewTrackingRequestTask(invite, accountId, trackIds, true);
        reqTask.start();
	}
}
