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
		// The position indexes the adapter's currently shown list, so after filtering it toggles
		// the visible row.
		invite.adapter.getItemAt(arg2).setChecked( !invite.adapter.getItemAt(arg2).isChecked() );
		invite.adapter.notifyDataSetChanged();
		
		// Send and search are mutually exclusive. Search is collapsed before being hidden, and the
		// query is cleared once nothing is checked.
		if(invite.adapter.getCheckedCount() != 0) {
			invite.sendMenuItem.setVisible(true);
			invite.searchMenuItem.collapseActionView();	//collapses the search action view
			invite.searchMenuItem.setVisible(false);
		} else {
			invite.sendMenuItem.setVisible(false);
			invite.searchMenuItem.setVisible(true);
			invite.searchView.setQuery("", false);
		}
	}
}
