/*
 * Dialog button handler that opens the invite activity's purchase information screen when pressed.
 */
package app.track;

import android.content.DialogInterface;

class InviteDialogClickListener2 implements DialogInterface.OnClickListener {
	final TrackInvite invite;
	
	InviteDialogClickListener2(TrackInvite invite) {
		this.invite = invite;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Upgrade
		invite.openPurchaseInfo();
	}
}
