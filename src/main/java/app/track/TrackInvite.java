/*
 * Lets the user pick friends from a searchable list and send them tracking invitations. onCreate
 * builds the item list and its adapter, binds item clicks and sets up the action bar. The options
 * menu supplies the search field and a send item that starts hidden. Pressing send checks the
 * account type and the current tracking counts, then shows either an upgrade warning or an invite
 * confirmation, and a notice the user must acknowledge follows once the request is reported sent.
 */
package app.track;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.internal.view.SupportMenu;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import app.api.NewTrackingRequestListener;
import app.more.PurchaseInfo;
import app.track.select.SelectableItemAdapter;
import app.track.select.SelectableItemList;

import common.AppPreferences;
import common.LocalDatabase;
import common.view.BasicActionBarActivity;

import java.util.LinkedList;

import garvelix.memory.MemoryInspector;

public class TrackInvite extends BasicActionBarActivity implements NewTrackingRequestListener {

	/**
	 * Hidden whenever the menu is prepared.
	 */
	MenuItem inviteMenuItem;
	SupportMenuItem searchItem;
	SearchView searchView;

	private ListView inviteList;
	/**
	 * Source of the items; listAdapter shows the same list returned by getItems, and both are
	 * released in onDestroy.
	 */
	private SelectableItemList inviteAdapter;
	SelectableItemAdapter listAdapter;

	/**
	 * Must run before setUpListClicks and setUpActionBar, which use inviteList and listAdapter.
	 */
	private void initViews() {
		inviteList = (ListView) findViewById(R.id.raw_friend_list);
		
		inviteAdapter = new SelectableItemList(this);
		listAdapter = new SelectableItemAdapter(this, inviteAdapter.getItems());
	}

	private void setUpListClicks() {
		inviteList.setOnItemClickListener(new InviteItemClickListener(this));
	}

	private void setUpActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		if (Build.VERSION.SDK_INT >= 14) {
			actionBar.setHomeButtonEnabled(true);
		}

		// The adapter is attached here, after the action bar setup.
		inviteList.setAdapter(listAdapter);
	}

	private void showInviteWarning() {
		// Upgrade runs InviteDialogClickListener2; cancel only closes the dialog.
		new AlertDialog.Builder(this)
									.setTitle(R.string.message_active_tracking)
								    .setMessage(R.string.message_invite_warning)
								    .setPositiveButton(R.string.action_upgrade, new InviteDialogClickListener2(this))
								    .setNegativeButton(R.string.action_cancel, null)
								    .show();
	}
	
	private void showInviteConfirm() {
		new AlertDialog.Builder(this)
									.setTitle(R.string.title_friend_invite)
								    .setMessage(R.string.message_friend_invite)
								    .setPositiveButton(R.string.action_ok, new InviteSendClickListener(this))
								    .setNegativeButton(R.string.action_cancel, null)
								    .show();
	}
	
	private void showNonCancelableNotice() {
		// setCancelable(false) stops back presses and outside taps from dismissing it; only OK,
		// handled by InviteDialogClickListener, closes it.
		new AlertDialog.Builder(this)
									.setTitle(R.string.message_friend_invited)
								    .setMessage(R.string.message_friend_generated)
								    .setPositiveButton(R.string.action_ok, new InviteDialogClickListener(this))
								    .setCancelable(false)
								    .show();
	}

	@Override
	public void onTrackingRequestSent(LinkedList<Integer> newTrackingFriends) {
		
		showNonCancelableNotice();
		
	}
	
	final void openPurchaseInfo() {
		Intent intent = new Intent(this, PurchaseInfo.class);
		startActivity(intent);
	}
	
	/**
	 * Returns RESULT_OK with an empty intent to the caller and closes this screen.
	 */
	final void finishWithResult() {
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		
		finish();
	}

	@Override
	public void showTrackingRequestDialog(AlertDialog dialog) {
		dialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_invite);

        MemoryInspector.logMemoryUsage("memory", "TrackInviteActivity onCreate start");
		
		initViews();
		setUpListClicks();
		setUpActionBar();
		
        MemoryInspector.logMemoryUsage("memory", "TrackInviteActivity onCreate end");
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_track_invite, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy(); 
        MemoryInspector.logMemoryUsage("memory", "TrackInviteActivity onDestroy begin");

		// Both adapters are released before their fields are cleared.
		if (inviteAdapter!=null)
			inviteAdapter.release();
		
		if (listAdapter!=null)
			listAdapter.release();
		
		inviteList = null;
		inviteAdapter = null;
		listAdapter = null;
		
		inviteMenuItem = null;
		searchItem = null;
		searchView = null;
		
		inviteAdapter = null;
		listAdapter = null;

		System.gc();
        MemoryInspector.logMemoryUsage("memory", "TrackInviteActivity onDestroy end");

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {

		case android.R.id.home:
			this.finish();
			break;

		case R.id.action_send:
			
			String accountType = AppPreferences.getAccountType(TrackInvite.this);
			
			int activeTrackingCount = LocalDatabase.countActiveTrackingFriends(TrackInvite.this);
			int pendingRequests = LocalDatabase.countSentTrackingRequests(TrackInvite.this);
			// Example: a free account with no active or pending tracking and 1 selected friend
			// gets the confirm dialog. With 2 selected, or 1 selected plus one pending request, it
			// gets the warning. Other account types always get the confirm dialog.
			int selectedNumbers = listAdapter.getCheckedCount();
			
			// free accounts may track only one friend
			if (accountType.equals("free")
					&& ((activeTrackingCount + pendingRequests) >= 1 || selectedNumbers > 1))
				showInviteWarning();
			else
				showInviteConfirm();
			break;
		}
		// super is called for every item, home and send included.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    public void onPause() {
    	super.onPause();
        MemoryInspector.logMemoryUsage("memory", "TrackInviteActivity onPause begin");
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is prepared, so the search listener is attached again and the
		// send item hidden each time.
		searchItem = (SupportMenuItem) ((SupportMenu)menu).findItem(R.id.menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        inviteMenuItem = menu.findItem(R.id.action_send);
        inviteMenuItem.setVisible(false);
        
        searchView.setOnQueryTextListener(new InviteSearchListener(this));
		
		return super.onPrepareOptionsMenu(menu);
	}

    @Override
    public void onResume() {
    	super.onResume();
        MemoryInspector.logMemoryUsage("memory", "TrackInviteActivity onResume begin");

    }

    @Override
    public void onStart() {
    	super.onStart();
        MemoryInspector.logMemoryUsage("memory", "TrackInviteActivity onStart begin");


    }

    @Override
    public void onStop() {
    	super.onStop();
        MemoryInspector.logMemoryUsage("memory", "TrackInviteActivity onStop begin");

    }

}
