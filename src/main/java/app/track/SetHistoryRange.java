/*
 * Lets the user pick a start and an end time on two PickerFragment pages in a ViewPager, with a
 * radio group and two tab views alongside. The chosen times become ISO timestamps. They either go
 * back to the caller as a RESULT_OK intent or start RouteHistoryMap directly with the account and
 * nickname this screen was given. Orientation changes are forwarded to both pickers, and sync
 * callbacks for the same account return to BirdieViewApp.
 */
package app.track;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.drabevio.BirdieViewApp;

import common.DateTimeUtils;
import common.view.BasicActionBarActivity;

import garvelix.memory.MemoryInspector;

public class SetHistoryRange extends BasicActionBarActivity implements TimestampSource
{
	ViewPager pager;
	TextView rangeTitle;
	TextView startTabButton;
	TextView endTabButton;
	RadioGroup tabGroup;

	/**
	 * The two pickers are told apart by the tag argument set in bindViews.
	 */
	PickerFragment startPicker;
	PickerFragment endPicker;

	private int accountId;
	String nickname;


	private void bindViews()
	{
		pager = (ViewPager)findViewById(R.id.rangePager);
		rangeTitle = (TextView)findViewById(R.id.rangeTitle);
		startTabButton = (TextView)findViewById(R.id.startTabButton);
		endTabButton = (TextView)findViewById(R.id.endTabButton);
		tabGroup = (RadioGroup)findViewById(R.id.tabGroup);

		startPicker = new PickerFragment();
		endPicker = new PickerFragment();

		Bundle startArgs = new Bundle();
		// Arguments must be set before the fragments are added to the pager, as a fragment rejects
		// new arguments once it is active.
		startArgs.putString("tag", "startTime");
		startPicker.setArguments(startArgs);

		Bundle endArgs = new Bundle();
		endArgs.putString("tag", "endTime");
		endPicker.setArguments(endArgs);

		// frdAccountId defaults to -1 when absent, and nickname may be null; launchHistoryMap
		// passes both on.
		accountId = getIntent().getIntExtra("frdAccountId", -1);
		nickname = getIntent().getStringExtra("nickname");
	}

	private void bindListeners()
	{
		pager.setOnPageChangeListener(new RangePageChangeListener(this));
		startTabButton.setOnClickListener(new RangeBackClickListener(this));
		endTabButton.setOnClickListener(new RangeNextClickListener(this));
	}

	private void setupPager()
	{
		// The screen runs without an action bar; the tab views sit in its place.
		getSupportActionBar().hide();

		pager.setAdapter(new RangePagerAdapter(this, getSupportFragmentManager()));
		// Checks the radio child at the pager's current index, so the group's children must be in
		// page order; on the first page the first child is checked.
		tabGroup.check(tabGroup.getChildAt(pager.getCurrentItem()).getId());
	}

	final void showNoRouteDialog()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.route_details)
		.setMessage(R.string.no_route)
		.setPositiveButton(R.string.ok, null);

		dialog.show();
	}

	/**
	 * Returns the range to the activity that started this one for a result. RouteHistoryMap reads
	 * these two extras under request code 0 and reloads.
	 */
	final void returnRange()
	{
		String startTime = DateTimeUtils.formatIsoTimestamp(startPicker.getSelectedTimeMillis());
		String endTime = DateTimeUtils.formatIsoTimestamp(endPicker.getSelectedTimeMillis());

		Intent intent = new Intent();
		intent.putExtra("startTime", startTime);
		intent.putExtra("endTime", endTime);

		setResult(RESULT_OK, intent);
		finish();
	}

	// get selected date time from data source here and pass to next activity
	final void launchHistoryMap()
	{
		// Both pickers' millisecond values become ISO strings under the same extra keys that
		// RouteHistoryMap.readExtras reads.
		String startTime = DateTimeUtils.formatIsoTimestamp(startPicker.getSelectedTimeMillis());
		String endTime = DateTimeUtils.formatIsoTimestamp(endPicker.getSelectedTimeMillis());

		Intent intent = new Intent();
		intent.setClass(this, RouteHistoryMap.class);
		intent.putExtra("frdAccountId", accountId);
		intent.putExtra("nickname", nickname);
		intent.putExtra("startTime", startTime);
		intent.putExtra("endTime", endTime);

		startActivity(intent);
		finish(); // prevent return to this screen
	}

	private void goToBirdieView()
	{
		// clean reached activity stack
		Intent intent = new Intent(this, BirdieViewApp.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * Exposes the start picker's time as this screen's TimestampSource value; the end picker is
	 * not consulted.
	 */
	@Override
	public long getTimestamp()
	{
		// selected start time
		return startPicker.getSelectedTimeMillis();
	}

	@Override
	public void onLoadFailed(int requestId, AlertDialog dialog)
	{
		// Sync results for the account being picked leave this screen for BirdieViewApp; other
		// accounts are ignored.
		if (accountId == requestId)
			goToBirdieView();
	}

	@Override
	public void onLatestLoaded(int requestId)
	{
		super.onLatestLoaded(requestId);

		if (accountId == requestId)
			goToBirdieView();
	}

	@Override
	public void onRecordsLoadFailed(int requestId, AlertDialog dialog)
	{
		if (accountId == requestId)
			goToBirdieView();
	}

	@Override
	public void onRecordsSynced(int requestId)
	{
		super.onRecordsSynced(requestId);

		if (accountId == requestId)
			goToBirdieView();
	}

	/**
	 * Only called for configuration changes the activity handles itself. In that case the pickers
	 * are not recreated and must adjust on their own.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// pass the new orientation to each picker
		startPicker.applyOrientation(newConfig.orientation);
		endPicker.applyOrientation(newConfig.orientation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.range_history_fragment);
		MemoryInspector.logMemoryUsage("memory", "SetHistoryRangeActivity onCreate start");

		bindViews();
		bindListeners();
		setupPager();

		MemoryInspector.logMemoryUsage("memory", "SetHistoryRangeActivity onCreate end");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "SetHistoryRangeActivity onDestroy begin");

		pager = null;
		rangeTitle = null;
		startTabButton = null;
		endTabButton = null;
		tabGroup = null;
		startPicker = null;
		endPicker = null;

		System.gc();
		MemoryInspector.logMemoryUsage("memory", "SetHistoryRangeActivity onDestroy end");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MemoryInspector.logMemoryUsage("memory", "SetHistoryRangeActivity onPause begin");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MemoryInspector.logMemoryUsage("memory", "SetHistoryRangeActivity onResume begin");
	}

	@Override
	public void onStart()
	{
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "SetHistoryRangeActivity onStart begin");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		MemoryInspector.logMemoryUsage("memory", "SetHistoryRangeActivity onStop begin");
	}
}
