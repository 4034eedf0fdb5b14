package app.track;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.DeleteFriendsToTrackRequest;
import app.api.DeleteTrackingListener;
import app.api.GetLatestTrackRecordRequest;
import app.api.GetTrackRecordRequest;
import app.api.LatestTrackRecordListener;
import app.api.TrackRecordListener;
import app.drabevio.BirdieViewApp;
import app.chat.ChatRoom;

import common.view.BasicActionBarActivity;

import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

/**
 * Shows one friend's actions. The friend is identified by the "frdAccountId" extra, and -1 is used
 * when that extra is absent.
 */
public class FriendInfo extends BasicActionBarActivity implements View.OnClickListener, 
							DeleteTrackingListener, LatestTrackRecordListener, TrackRecordListener {

	/**
	 * modeHistory and modeDefault share the value 0. modeDefault is also the "ACTION" result sent
	 * after tracking is deleted.
	 */
	private final int modeHistory = 0;
	private final int modeTrack = 1;
	private final int modeDefault = 0;

	private final BroadcastReceiver receiver = new FriendLocationReceiver(this);
	
	private Button chatButton, trackButton, historyButton, removeButton, deleteButton;
	private ImageView avatarView;
	private TextView titleView;
	/**
	 * Must be set before a fetch starts, because the fetch callbacks switch on it. Only the
	 * history button assigns it.
	 */
	ActionType actionType;
	int friendAccountId;
	String time;
	double latitude;
	double longitude;
	private int trackType;
	private String nickname;
	private IntentFilter actionFilter;
	private String phoneNumber;


	/**
	 * Starts the route history map activity with the specified start and end times
	 */
	private void openRouteHistory(String startTimestamp, String endTimestamp) {
		Intent i = new Intent();
		i.setClass(this, RouteHistoryMap.class);
		i.putExtra("frdAccountId", friendAccountId);
		i.putExtra("nickname", nickname);
		i.putExtra("startTime", startTimestamp);
		i.putExtra("endTime", endTimestamp);
		startActivity(i);
	}

	/**
	 * Must run after setContentView, because it looks up the layout's views. It also builds
	 * actionFilter, which onCreate registers afterwards.
	 */
	private void readIntentExtras() {
		friendAccountId = getIntent().getIntExtra("frdAccountId", -1);
		trackType = getIntent().getIntExtra("trackType", -1);
		nickname = getIntent().getStringExtra("nickname");
		time = getIntent().getStringExtra("time");
		latitude = getIntent().getDoubleExtra("latitude", 0.0);
		longitude = getIntent().getDoubleExtra("longitude", 0.0);
		phoneNumber = common.LocalDatabase.getFriendPhoneNumber(this, friendAccountId);
		
		trackButton = (Button)findViewById(R.id.btnTrack);
		historyButton = (Button)findViewById(R.id.btnHistory);
		chatButton = (Button)findViewById(R.id.btnChat);
		removeButton = (Button)findViewById(R.id.btnRemove);
		deleteButton = (Button)findViewById(R.id.btnDelete);
		avatarView = (ImageView)findViewById(R.id.imgFriendAvatar);
		titleView = (TextView)findViewById(R.id.txtFriendName);

		actionFilter = new IntentFilter();
		// The receiver is registered only for this action.
		actionFilter.addAction("garvelix.drabevio.CURRENT_LOCATION");
	}

	private void bindClickListeners() {
		trackButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		removeButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	private void setupViews() {
		ActionBar ab = b();
		ab.a(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			ab.b(true);
		
		titleView.setText(nickname);

		// A trackType of 0 or 1 shows track and remove, 3 shows delete, and 4 shows history. A
		// missing extra (-1) or any other value changes no button.
		switch (trackType) {
		case modeDefault:
		case modeTrack:
			trackButton.setVisibility(View.VISIBLE);
			removeButton.setVisibility(View.VISIBLE);
			break;
		case 3:
			deleteButton.setVisibility(View.VISIBLE);
			break;
		case 4:
			historyButton.setVisibility(View.VISIBLE);
			break;
		}

		TypedArray imgDrawables = getResources().obtainTypedArray(R.array.avatars);
		// Picks a random avatar on every creation. A resource id of 0 is used if the chosen entry
		// is not a resource. The TypedArray is recycled once it has been read.
		avatarView.setImageResource(imgDrawables.getResourceId(new Random().nextInt(imgDrawables.length()), 0));
		imgDrawables.recycle();
	}

	/**
	 * Reports the action to the caller under the "ACTION" key with RESULT_OK, then closes this
	 * screen.
	 */
	final void finishWithResult(int result) {
		Intent intent = new Intent();
		intent.putExtra("ACTION", result);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Request for the current location, and display it on the map
	 */
	private void openTrackMap() {
		openTrackFriendMap();
	}

	private void showPaywallDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.inapp_purchase_button)       
				.setMessage(R.string.inapp_mode_purchase_text)
				.setPositiveButton(R.string.btn_ok, new FriendInfoConfirmListener(this))
		.show();  
	}

	private void showRemoveDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.delete)       
				.setMessage(R.string.confirm_stop_tracking)
				.setPositiveButton(R.string.btn_ok, new TrackTypeClickListener(this))
				.setNegativeButton(R.string.btn_cancel, null)
		.show();  
	}

	private void showDeleteDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.friend_request_reject)
				.setMessage(R.string.confirm_delete_friend)
				.setPositiveButton(R.string.btn_ok, new FriendActionClickListener(this))
				.setNegativeButton(R.string.btn_cancel, null)
		.show();	
	}

	@Override
	public void onLatestLoaded(int responseAccountId) {
		super.onLatestLoaded(responseAccountId);

		// If the friend shown here matches the given account ID...
		if (friendAccountId == responseAccountId) {
			// Returns to BirdieViewApp. Responses for other friends are ignored.
			openBirdieView();
		}
	}

	@Override
	public void onFriendRemoved(int responseAccountId) {
		super.onFriendRemoved(responseAccountId);

		// If the friend shown here matches the given account ID...
		if (friendAccountId == responseAccountId) {
			openBirdieView();
		}
	}

	/**
	 * Display the route history between specified time ranges
	 */
	final void openHistoryRange() {
		// Request code 0 is the only result onActivityResult acts on.
		Intent i = new Intent();
		i.setClass(this, SetHistoryRange.class);
		
		i.putExtra("frdAccountId", friendAccountId);
		startActivityForResult(i, 0);
	}

	/**
	 * This is the fetch path for free accounts that have no saved history yet.
	 */
	final void startHistoryFetch() {
		GetLatestTrackRecordRequest request = new GetLatestTrackRecordRequest(this, friendAccountId, 
				0, 15, true, false);
		request.start();
	}

	/**
	 * Fetch the friend's location records, going back at most 7 days
	 */
	final void startTrackFetch() {
		// Example: if tracking began 2 days ago and nothing is saved, start is 2 days ago. If
		// points were saved 1 hour ago, start is 1 hour ago. Seven days back is only a floor.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.add(Calendar.DAY_OF_YEAR, -7);
		long startDateInMilliseconds = calendar.getTimeInMillis();

		// See if we already have saved tracking points before then
		String latestSavedTimestamp = common.LocalDatabase.getLastMajorTimestampOfFriend(this, friendAccountId);

		long latestSavedTimestampInMilliseconds = common.DateTimeUtils.parseIsoToMillis(latestSavedTimestamp);
		
		// Get the start time when the user started tracking this friend
		String trackingStartTime = common.LocalDatabase.getTrackingStartTime(
				getApplicationContext(), friendAccountId);
		long trackingStartTimeInMilliseconds = common.DateTimeUtils.
				parseIsoToMillis(trackingStartTime);
		
		// Get the latest time out of the three
		long start = Math.max(Math.max(startDateInMilliseconds, 
				latestSavedTimestampInMilliseconds), trackingStartTimeInMilliseconds);
		String startTime = common.DateTimeUtils.formatIsoTimestamp(start);

		// The end time defaults to now
		String end = common.DateTimeUtils.currentIsoTimestamp();
		
		// Both cases must be handled, because the end time differs between them.
		switch(actionType) {
		case TYPE_HISTORY:
			// End at the stop tracking time if viewing past location records
			end = common.LocalDatabase.getStopTrackingTime(this, friendAccountId);
			break;
		case TYPE_TRACK:
			// End at the current time if starting new live tracking
			end = common.DateTimeUtils.currentIsoTimestamp();
			break;
		}
		
		// Request the location records between the start and end times
		GetTrackRecordRequest trackRequest = new GetTrackRecordRequest(this, friendAccountId, 
				startTime, end, true, false);
		trackRequest.start();
	}

	private void openTrackFriendMap() {
		Intent i = new Intent();
		i.setClass(this, TrackFriendMap.class);
		i.putExtra("frdAccountId", friendAccountId);
		i.putExtra("nickname", nickname);
		i.putExtra("time", time);
		i.putExtra("latitude", latitude);
		i.putExtra("longitude", longitude);
		startActivity(i);
	}

	private void openChat() {
		Intent intent = new Intent();
		intent.putExtra("nickname", nickname);
		intent.putExtra("frdAccountId", friendAccountId);
		intent.putExtra("FrdPhoneNum", phoneNumber);
		intent.setClass(this, ChatRoom.class);
		startActivity(intent);
	}
	
	/**
	 * CLEAR_TOP with SINGLE_TOP reuses an existing BirdieViewApp instance and finishes the
	 * activities above it, including this one, instead of stacking a new copy.
	 */
	private void openBirdieView() {
		Intent i = new Intent(this, BirdieViewApp.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}

	@Override
	public void onLoadFailed(int responseAccountId, AlertDialog dialog) {
		// If the friend shown here matches the given account ID...
		if (friendAccountId == responseAccountId) {
			openBirdieView();
		}
	}

	@Override
	public void onRequestFailed(int responseAccountId, AlertDialog dialog) {
		// If the friend shown here matches the given account ID...
		if (friendAccountId == responseAccountId) {
			openBirdieView();
		}
	}
	
	@Override
	public void showDialog(AlertDialog dialog) {
		dialog.show();
	}

	@Override
	public void showAlertDialog(AlertDialog dialog) {
		dialog.show();
	}

	@Override
	public void showMessageDialog(AlertDialog dialog) {
		dialog.show();
	}

	/**
	 * In the history flow, history is marked as synced (1), so the next press of the history
	 * button skips fetching.
	 */
	@Override
	public void onRecordsLoaded(int responseId) {
		switch(actionType) {
		case TYPE_HISTORY:
			common.LocalDatabase.updateTrackingHistorySync(this, friendAccountId, 1);
			showPaywallDialog();
			break;
		case TYPE_TRACK:			
			int accountId = common.AppPreferences.getAccountId(this);
			
			// Set this account to tracking mode in User Account table
			DeleteFriendsToTrackRequest deleteFriendsToTrackRequest = new DeleteFriendsToTrackRequest(this, 
					accountId, friendAccountId, true);
			deleteFriendsToTrackRequest.start();
			
			break;
		}
	}

	/**
	 * In the history flow, history is marked as synced, then the user is sent to pick a range.
	 */
	@Override
	public void onTrackRecordsLoaded(int responseAccountId) {
		switch(actionType) {
		case TYPE_HISTORY:
			common.LocalDatabase.updateTrackingHistorySync(this, friendAccountId, 1);
			openHistoryRange();
			break;
		case TYPE_TRACK:
			int accountId = common.AppPreferences.getAccountId(this);
			
			// Set this account to tracking mode in User Account table
			DeleteFriendsToTrackRequest deleteFriendsToTrackRequest = new DeleteFriendsToTrackRequest(this, 
					accountId, friendAccountId, true);
			deleteFriendsToTrackRequest.start();
			break;
		}
	}

	@Override
	public void onTrackingDeleted(int responseId) {
		// The sync flag is set here as well, before this screen closes with result modeDefault
		// (0).
		common.LocalDatabase.updateTrackingHistorySync(this, friendAccountId, 1);
		finishWithResult(modeDefault);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on the range picker's OK result, whose data must carry "startTime" and
		// "endTime".
		if (requestCode == 0 && resultCode == Activity.RESULT_OK)
			openRouteHistory(data.getStringExtra("startTime"), 
					data.getStringExtra("endTime"));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnTrack:
			openTrackMap();
			break;
		case R.id.btnHistory:
			int historySync = common.LocalDatabase.getHistorySync(this, friendAccountId);
			boolean isFreeAccount = common.AppPreferences.getAccountType(this).equals("free");
			
			// If location points have been saved before...
			if (historySync > 0) {
				// Show the paywall alert if user is on a free account
				if (isFreeAccount) {
					showPaywallDialog();
				}
				// Otherwise, let the user pick the history range
				else {
					openHistoryRange();
				}
			} 
			// No location records have been saved for this friend
			else {
				actionType = ActionType.TYPE_HISTORY;
				// Free accounts only fetch the latest records
				if (isFreeAccount) {
					startHistoryFetch();
				} 
				// Otherwise, start fetching records normally
				else {
					startTrackFetch();
				}
			}
			break;
		case R.id.btnChat:
			openChat();
			break;
		case R.id.btnRemove:
			showRemoveDialog();
			break;
		case R.id.btnDelete:
			showDeleteDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_info);
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "FriendInfoActivity onCreate start");
		// The order matters. The layout must exist before views are found, and the filter and
		// views must exist before listeners, setup and registration use them.
		readIntentExtras();
		bindClickListeners();
		setupViews();
		registerReceiver(receiver, actionFilter);
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "FriendInfoActivity onCreate end");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "FriendInfoActivity onDestroy begin");
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		chatButton = null;
		trackButton = null;
		historyButton = null;
		removeButton = null;
		deleteButton = null;
		avatarView = null;
		titleView = null;
		nickname = null;
		time = null;
		actionFilter = null;
		System.gc();
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "FriendInfoActivity onDestroy end");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
			}
		// Runs for every item, including home after finish().
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "FriendInfoActivity onPause begin");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "FriendInfoActivity onResume begin");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "FriendInfoActivity onStart begin");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "FriendInfoActivity onStop begin");
	}
}
