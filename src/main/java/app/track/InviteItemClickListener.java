/*
 * Toggles the checked state of a tapped invite list item, then switches the app bar between invite
 * mode and search mode.
 */
package app.track;

import android.view.View;
import android.widget.AdapterView;

class InviteItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final TrackInvite invite;
	
	InviteItemClickListener(TrackInvite invite) {
		this.invite = invite;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		invite.listAdapter.getItemAt(arg2).setChecked( !invite.listAdapter.getItemAt(arg2).isChecked() );
		invite.listAdapter.notifyDataSetChanged();
		
		// If any item is checked, the invite action shows and search is collapsed and hidden; if
		// none is, search returns with its query cleared and not submitted.
		if(invite.listAdapter.getCheckedCount() != 0) {
			invite.inviteMenuItem.setVisible(true);
			invite.searchItem.collapseActionView();	//collapses the search action view
			invite.searchItem.setVisible(false);
		} else {
			invite.inviteMenuItem.setVisible(false);
			invite.searchItem.setVisible(true);
			invite.searchView.setQuery("", false);
		}
	}
}
