/*
 * Shows one tracked friend on a map, using the coordinates, nickname and time passed in the
 * launching intent. onCreate reads those extras and finds the map, then wires clicks and either
 * zooms the camera to the friend or, when both coordinates are zero, lays a loading overlay over
 * the map. Menu actions start the other flows: a refresh request sent over XMPP with a broadcast
 * receiver and a 30-second timer waiting for the answer, geocoding the position for sharing, and
 * loading latest or ranged history. The load callbacks for this friend then lead back to the main
 * screen or on to another screen.
 */
package app.track;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.internal.view.SupportMenu;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.GetLatestTrackRecordRequest;
import app.api.GetTrackRecordRequest;
import app.api.LatestTrackRecordListener;
import app.api.TrackRecordListener;
import app.drabevio.BirdieViewApp;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import common.AddressCallback;
import common.AddressGeocodeTask;
import common.AppPreferences;
import common.DateTimeUtils;
import common.LocalDatabase;
import common.XmppHandler;
import common.view.BasicActionBarActivity;
import common.view.ShareLocationWith;

import java.util.Calendar;
import java.util.TimeZone;

import garvelix.memory.MemoryInspector;

public class TrackFriendMap extends BasicActionBarActivity
		implements View.OnClickListener, LatestTrackRecordListener, TrackRecordListener,
		GoogleMap.OnInfoWindowClickListener, AddressCallback {
	
	/**
	 * Chooses what onAddressFound does once the geocoder returns an address; the menu sets it just
	 * before starting the geocode task.
	 */
	static enum ACTION {
		DIRECTIONS,
		SHARE
	}
	
	/**
	 * Taken from the map fragment in readIntentExtras and set to null in onDestroy.
	 */
	GoogleMap map;
	/**
	 * startLocationRefresh writes refresh status to this marker's snippet only when it is non-null
	 * and no overlay exists.
	 */
	Marker friendMarker;
	
	/**
	 * -1 when the launching intent has no frdAccountId extra; the load callbacks compare against
	 * it so results for other friends are ignored.
	 */
	int friendAccountId;
	/**
	 * Both components are 0.0 when the extras are missing, which hasNoLocation treats as no known
	 * position.
	 */
	LatLng location;
	
	String nickname;
	String time;
	
	/**
	 * Inflated only when there is no location; startLocationRefresh uses a non-null value to
	 * choose the overlay over the marker.
	 */
	RelativeLayout infoLayout;
	private LinearLayout clickableLayout;

	/**
	 * Refresh item found in onCreateOptionsMenu; it stays null until the menu is created, so
	 * startLocationRefresh checks it before showing the loading view.
	 */
	SupportMenuItem actionMenuItem;
	ACTION pendingAction;

	CountDownTimer refreshTimer;

	
	/**
	 * Holds the three broadcast actions the refresh flow waits on, including the failure action
	 * that requestLocationRefresh sends itself when it gives up.
	 */
	private IntentFilter locationFilter;
	
	/**
	 * Registered in startLocationRefresh rather than in a lifecycle method, so onDestroy has to
	 * cope with it not being registered.
	 */
	private final BroadcastReceiver locationReceiver =  new TrackLocationReceiver(this);
	
	/**
	 * Passes the geocoded address together with the raw coordinates, so the next screen has both
	 * forms of the position.
	 */
	private void shareLocation(String address) {
		
		Intent intent = new Intent();
    	intent.setClass(TrackFriendMap.this, ShareLocationWith.class);
    	intent.putExtra("address", address);
    	intent.putExtra("latitude", location.latitude);
    	intent.putExtra("longitude", location.longitude);
    	
		startActivity(intent);
	}
	
	/**
	 * The address is URI-encoded into the destination parameter with an empty start parameter, and
	 * the intent names the maps app's activity class directly.
	 */
	private void openMapsDirections(String address) {
        
    	String uri = "http://maps.google.com/maps?saddr=&daddr="+Uri.encode(address);
    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
    	intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
    	startActivity(intent);
	}

	/**
	 * Must run first in onCreate: it sets location, map, infoLayout, locationFilter and
	 * refreshTimer, which the later setup steps and menu actions read.
	 */
	private void readIntentExtras() {
		double latitude = getIntent().getDoubleExtra("latitude", 0.0);
		double longitude = getIntent().getDoubleExtra("longitude", 0.0);

		location = new LatLng(latitude, longitude);

		friendAccountId = getIntent().getIntExtra("frdAccountId", -1);
		nickname = getIntent().getStringExtra("nickname");
		time = getIntent().getStringExtra("time");

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		map = mapFragment.getMap();
		
		// The overlay is only inflated here; setUpActionBar attaches it. The container only
		// supplies layout parameters, since attachToRoot is false.
		if (hasNoLocation()) {
			LayoutInflater inflater = getLayoutInflater();
			
			RelativeLayout container = new RelativeLayout(this);
			infoLayout = (RelativeLayout) inflater.inflate(R.layout.map_overlay_12, container, false);
			clickableLayout = (LinearLayout) infoLayout.findViewById(R.id.map_overlay_layout);
		}

		
		locationFilter = new IntentFilter();
		locationFilter.addAction("garvelix.drabevio.CURRENT_LOCATION");
		locationFilter.addAction("garvelix.drabevio.CURRENT_LOCATION_FAILED");
		locationFilter.addAction("garvelix.drabevio.REFRESH_LOCATION_FAILED_TO_SENT");
		
		// Both arguments are 30000 ms. Only startLocationRefresh starts the timer, and onDestroy
		// cancels it.
		refreshTimer= new LocationTimeoutTimer(this, 30000L, 30000L);
		
	}

	private void setUpListeners() {
		// clickableLayout exists only in the no-location case, so this check skips it otherwise.
		if (clickableLayout!=null)
			clickableLayout.setOnClickListener(this);
		map.setOnInfoWindowClickListener(this);
	}

	private void setUpActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		if (Build.VERSION.SDK_INT >= 14) {
			actionBar.setHomeButtonEnabled(true);
		}

		actionBar.setTitle(nickname);

		// The adapter is set before any marker info window can be shown.
		map.setInfoWindowAdapter(new FriendInfoWindowAdapter(this));
			
		// Example: extras of 0.0 and 0.0 give the overlay with the loading text and no camera
		// move; any other pair skips the overlay and animates to zoom 18.
		if (hasNoLocation()) {
			FrameLayout infoWrapper = (FrameLayout) findViewById(R.id.map_info_wrapper);
			
			TextView titleView = (TextView) infoLayout.findViewById(R.id.info_window_nickname);
			TextView descView = (TextView) infoLayout.findViewById(R.id.map_overlay_description);
			
			titleView.setText(nickname);
			descView.setText(R.string.loading_map_details);

			infoWrapper.addView(infoLayout);
		}
		else {
			moveCameraToLocation();
		}
	}

	private void startLocationRefresh(){
		// Registered before the request is sent, so a failure broadcast from
		// requestLocationRefresh is not missed.
		registerReceiver(locationReceiver, locationFilter);
		
		// Status text goes to the overlay when there is no position, otherwise to the marker's
		// info window.
		if (infoLayout != null) {
			TextView descView = (TextView) infoLayout.findViewById(R.id.map_overlay_description);
			descView.setText(R.string.sending_refresh_location);
		}
		else if (friendMarker != null) {
			friendMarker.setSnippet(getString(R.string.sending_refresh_location));
			friendMarker.showInfoWindow();
		}
		if (actionMenuItem != null) {
			// Replaces the refresh icon with a loading view while the answer is awaited.
			actionMenuItem.setActionView(R.layout.actionbar_loading);
            actionMenuItem.expandActionView();
		}
		if (refreshTimer != null)
			refreshTimer.start();
		
		// 5 is the retry count that requestLocationRefresh hands on to DelayedRefreshTask while
		// XMPP is not logged in.
		requestLocationRefresh(friendAccountId, 5);
			
	}
	
	/**
	 * OK runs FriendActionClickListener; cancel only closes the dialog.
	 */
	private void showConfirmDialog() {
		new AlertDialog.Builder(this)
									.setTitle(R.string.message_remove_tracking)
								    .setMessage(R.string.message_friend_remove_tracking)
								    .setPositiveButton(R.string.action_ok, new FriendActionClickListener(this))
								    .setNegativeButton(R.string.action_cancel, null)
								    .show();
	}
	
	private void fetchFriendLocation() {
		// Used for free accounts in place of the ranged history request.
		new GetLatestTrackRecordRequest(TrackFriendMap.this, friendAccountId, 0, 15, true, false).start();
	}
	
	/**
	 * Requests records from the latest of three times up to now: seven days ago in UTC, the
	 * friend's last major timestamp, and the tracking start time. Example: if tracking started two
	 * days ago and the last major timestamp is five days ago, the range begins two days ago. If
	 * both are older than a week, it begins seven days ago.
	 */
	private void fetchLocationHistory() {
		
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.add(Calendar.DAY_OF_YEAR, -7);
		
		long timeMillis = calendar.getTimeInMillis();
		
		String majorTimestamp = LocalDatabase.getLastMajorTimestampOfFriend(this, friendAccountId);
		String startTimestamp = LocalDatabase.getStartTrackingTime(getApplicationContext(), friendAccountId);
		
		long majorTimeMillis = DateTimeUtils.parseIsoToMillis(majorTimestamp);
		long startTimeMillis = DateTimeUtils.parseIsoToMillis(startTimestamp);
		
		long startTime = Math.max(Math.max(timeMillis, majorTimeMillis), startTimeMillis);
		
		String toTime = DateTimeUtils.currentIsoTimestamp();
		String fromTime = DateTimeUtils.formatIsoTimestamp(startTime);
		
		new GetTrackRecordRequest(TrackFriendMap.this, friendAccountId, fromTime, toTime, true, false).start();
	}

	@Override
	public void onLoadFailed(int friendAccountId, AlertDialog dialog) {
		// Results for other friends arrive through the same listener, so only a matching id leaves
		// this screen.
		if (this.friendAccountId == friendAccountId) {
			openMainScreen();
		}
	}

	@Override
	public void onRecordsLoadFailed(int friendAccountId, AlertDialog dialog) {
		if (this.friendAccountId == friendAccountId) {
			openMainScreen();
		}
	}
	
	final void showWarningDialog() {
		new AlertDialog.Builder(this)
									.setTitle(R.string.alert_location_not_found)
								    .setMessage(R.string.alert_location_null_message)
								    .setPositiveButton(R.string.action_ok, null)
								    .show();
	}
	
	final void showNoticeDialog() {
		new AlertDialog.Builder(this)
									.setTitle(R.string.alert_upgrade)
								    .setMessage(R.string.alert_history_limit_message)
								    .setPositiveButton(R.string.action_ok, null)
								    .show();
	}
	
	private void showInfoDialog() {
		new AlertDialog.Builder(this)
									.setTitle(R.string.alert_insufficient_info)
								    .setMessage(R.string.alert_location_info_message)
								    .setPositiveButton(R.string.action_ok, null)
								    .show();
	}
	
	private void showLocationPrompt() {
		new AlertDialog.Builder(this)
									.setTitle(R.string.alert_generate_link)
								    .setMessage(R.string.alert_generate_link_message)
								    .setPositiveButton(R.string.action_ok,
								    					new FriendDialogClickListener(this))
								    .show();
	}
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		openOptionsMenu();
	}

	@Override
	public void onAddressFound(String addressString) {
		// The geocoded address goes to directions or sharing, depending on the action the menu
		// recorded.
		switch(pendingAction) {
		case DIRECTIONS :
        	openMapsDirections(addressString);
			break;
		case SHARE :
			shareLocation(addressString);
			break;
		}
	}

	@Override
	public void onAddressNotFound() {
		// Shown when the coordinates could not be turned into an address.
		showInfoDialog();
	}
	

	@Override
	public void onClick(View v) {
		openOptionsMenu();
	}

	final void moveCameraToLocation() {
		// FriendMapRefreshListener receives the animation's finish or cancel callback.
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(location, 18.0f);
		map.animateCamera(update, new FriendMapRefreshListener(this));
	}

	/**
	 * Passes on the same id and nickname extras this screen was opened with.
	 */
	final void openHistoryRangeSettings() {
		Intent intent = new Intent();
		intent.putExtra("frdAccountId", friendAccountId);
		intent.putExtra("nickname", nickname);
		intent.setClass(this, SetHistoryRange.class);
		startActivity(intent);
	}
	
	@Override
	public void onLatestLoaded(int friendAccountId) {
		// super runs first; only a result for this friend leaves the screen.
		super.onLatestLoaded(friendAccountId);
		if (this.friendAccountId == friendAccountId) {
			openMainScreen();
		}
	}

	@Override
	public void onRecordsSynced(int friendAccountId) {
		super.onRecordsSynced(friendAccountId);
		if (this.friendAccountId == friendAccountId) {
			openMainScreen();
		}
	}

	private void openMainScreen() {
		Intent intent = new Intent(this, BirdieViewApp.class);
		// CLEAR_TOP with SINGLE_TOP returns to an existing main activity instance and finishes the
		// activities above it, this one included, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	final boolean hasNoLocation() {		
		// The exact zero comparison matches the missing-extra default of 0.0; a real position at
		// 0,0 is also treated as unknown.
		return location.latitude==0 && location.longitude==0;
	}
	
	/**
	 * math is the number of retries left for when XMPP is not logged in.
	 */
	public void requestLocationRefresh(int accountId, int math) {
    				
		XmppHandler xmpp = XmppHandler.getInstance(getApplicationContext());
		
		boolean isConnected = xmpp.isLoggedIn();
		
		String mobile = LocalDatabase.getFriendPhoneNumber(this, accountId);
		int myAccountId = AppPreferences.getAccountId(this);

		if (isConnected) {
			// The JID is the phone number, an underscore and the account id at a fixed domain; for
			// example, number 555 and id 42 give 555_42 before the @.
			String jid = String.format("%s@%s", mobile+"_"+accountId, "Birdieview");
			xmpp.sendRefreshLocation(jid, myAccountId, accountId);
		}
		else if (math > 0) {
			// retry while not connected
			Handler handler = new Handler();
			// Runs again after 3000 ms on the calling thread's looper; the remaining count travels
			// with the task.
			Runnable delayedRefreshTask = new DelayedRefreshTask(this, accountId, math);
			handler.postDelayed(delayedRefreshTask, 3000L);
		}
		else {
			// Out of retries: the failure action goes out as a broadcast, and the receiver
			// registered by startLocationRefresh also listens for it.
			Intent sendBroadcastIntent = new Intent("garvelix.drabevio.REFRESH_LOCATION_FAILED_TO_SENT");
			sendBroadcast(sendBroadcastIntent);
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_friend_map);
		
        MemoryInspector.logMemoryUsage("memory", "TrackFriendMapActivity onCreate start");

		// Order matters: the listener and action bar setup use map, infoLayout and nickname, which
		// readIntentExtras sets.
		readIntentExtras();
		setUpListeners();
		setUpActionBar();
		
        MemoryInspector.logMemoryUsage("memory", "TrackFriendMapActivity onCreate end");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_track_friend_map, menu);
		// Cast to SupportMenuItem so that startLocationRefresh can call setActionView and
		// expandActionView on it.
		actionMenuItem = (SupportMenuItem) ((SupportMenu) menu)
				.findItem(R.id.action_refresh);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {		
		super.onDestroy();
        MemoryInspector.logMemoryUsage("memory", "TrackFriendMapActivity onDestroy begin");
		
		// Cancelled so that no timeout fires against a destroyed activity.
		if (refreshTimer!=null)
			refreshTimer.cancel();
		refreshTimer=null;
		// A refresh still waiting for its result leaves the receiver registered.
		try {
			unregisterReceiver(locationReceiver);
		} catch (IllegalArgumentException notRegistered) {
			// no refresh was waiting
		}
		map = null;
		location = null;
		nickname = null;
		time = null;
		infoLayout = null;
		clickableLayout = null;
		actionMenuItem = null;
		System.gc();

        MemoryInspector.logMemoryUsage("memory", "TrackFriendMapActivity onDestroy end");

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {

		case android.R.id.home:
			this.finish();
			break;

		case R.id.menu_history:
			// Free accounts get only the latest record; other account types request the ranged
			// history.
			if (AppPreferences.getAccountType(this).equals("free"))
				fetchFriendLocation();
			else
				fetchLocationHistory();
			break;
			
		case R.id.menu_share:
        	// Set before geocoding, because onAddressFound reads it when the address arrives.
        	pendingAction = ACTION.SHARE;
			new AddressGeocodeTask(this, null, location.latitude, location.longitude).runTask();
			break;
			
		case R.id.action_refresh:
			startLocationRefresh();
			// Returns without calling super, which marks the event as handled.
			return true;
		case R.id.menu_remove:
			showConfirmDialog();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuItem = menu.findItem(R.id.menu_remove);
		// Remove and share are hidden while the position is unknown; share geocodes the location.
		menuItem.setVisible(!hasNoLocation());
		
		menuItem = menu.findItem(R.id.menu_share);
		menuItem.setVisible(!hasNoLocation());
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onPause() {
		super.onPause();
        MemoryInspector.logMemoryUsage("memory", "TrackFriendMapActivity onPause begin");
	}

	@Override
    public void onResume() {
    	super.onResume();
        MemoryInspector.logMemoryUsage("memory", "TrackFriendMapActivity onResume begin");
    }

	@Override
	public void onStart() {
		super.onStart();
        MemoryInspector.logMemoryUsage("memory", "TrackFriendMapActivity onStart begin");
	}

	@Override
	public void onStop() {
		super.onStop();
        MemoryInspector.logMemoryUsage("memory", "TrackFriendMapActivity onStop begin");
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Starting an ACTION_VIEW intent, such as the directions link, clears the inherited
		// launchingActivity2 flag; other intents leave it unchanged.
		if(intent.getAction()!= null) {
			if (intent.getAction().equalsIgnoreCase(Intent.ACTION_VIEW))
				launchingActivity2 = false;
		}
	}

	@Override
	public void showDialog(AlertDialog dialog) {
		dialog.show();
	}

	@Override
	public void onRecordsAlert(AlertDialog dialog) {
		dialog.show();
	}

	@Override
	public void onRecordsLoaded(int friendAccountId) {
		// After the latest records load, the user is prompted; FriendDialogClickListener handles
		// OK.
		showLocationPrompt();
	}

	@Override
	public void onTrackRecordsLoaded(int friendAccountId) {
		// Ranged history has loaded, so the range settings screen opens for this friend.
		openHistoryRangeSettings();
	}
	
}
