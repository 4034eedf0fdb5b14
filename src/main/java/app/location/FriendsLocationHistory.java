/*
 * Shows one account's saved location history as a list, and lets the user open an entry on a map
 * or delete entries one at a time or by multi-select. onCreate builds the LocationLoader and
 * LocationAdapter for the accountId extra, then wires the list listeners and the action bar; each
 * listener class is handed this activity. While actionMode is non-null, rows toggle selection and
 * the mode title tracks the selected count. Deletions confirmed on the map screen come back
 * through onActivityResult, and finishIfEmpty closes the screen once nothing is left.
 */
package app.location;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import app.location.list.LocationAdapter;
import app.location.list.LocationLoader;
import common.DateTimeUtils;
import common.LocalDatabase;
import common.view.BasicActionBarActivity;
import model.HistoryItem;

import garvelix.memory.MemoryInspector;

/**
 * The ActionMode.Callback overrides below run the multi-select. Rows are selected while actionMode is
 * non-null, and deletes go through confirmation dialogs.
 */
public class FriendsLocationHistory extends BasicActionBarActivity implements android.support.v7.view.ActionMode.Callback
{
	/**
	 * Loads the history for accountId; released and nulled in onDestroy.
	 */
	private LocationLoader locationHistory;

	LocationAdapter adapter;

	private ListView listView;

	private final int defaultValue = 0;

	/**
	 * Read from the "accountId" extra, or -1 when the extra is absent; also returned to the caller
	 * by finishIfEmpty.
	 */
	private int accountId;

	/**
	 * Non-null only while multi-select is active; beginSelection refuses to start a second mode
	 * while it is set.
	 */
	android.support.v7.view.ActionMode actionMode;

	/**
	 * Offers a single "delete" entry for the row, handled by FriendsHistoryDeleteListener; always
	 * reports the event as handled.
	 */
	boolean showItemMenu(final HistoryItem item)
	{
		new AlertDialog.Builder(this)
		.setTitle(item.getAddress())
		.setItems(new String[] { getString(R.string.delete) }, new FriendsHistoryDeleteListener(this, item))
		.show();
		return true;
	}

	/**
	 * Must run after setContentView, because findViewById needs the layout, and before
	 * setListeners and setupActionBar, which use listView and adapter.
	 */
	private void initialize()
	{
		listView = ((ListView) findViewById(R.id.list));
		accountId = getIntent().getIntExtra("accountId", -1);

		locationHistory = new LocationLoader(getApplicationContext(), accountId);
		adapter = new LocationAdapter(this, locationHistory.getLocations());
	}

	private void setListeners()
	{
		listView.setOnItemClickListener(new FriendsHistoryItemClickListener(this));
		listView.setOnItemLongClickListener(new FriendsHistoryItemLongClickListener(this));
	}

	/**
	 * Flips the row's selection, then refreshes the title by replacing every "%" in the
	 * number_selected string with the new count. When the count drops to 0, the action mode is
	 * finished, which clears selection through onDestroyActionMode.
	 */
	final void onTrackingDeleted(final int position)
	{
		// Toggle selection state
		adapter.getLocation(position).setSelected(!adapter.getLocation(position).isSelected());

		adapter.notifyDataSetChanged();
		actionMode.setTitle(getString(R.string.number_selected).replace("%", String.valueOf(adapter.countSelected())));

		if (adapter.countSelected() == 0)
			actionMode.finish();
	}

	private void setupActionBar()
	{
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		if (Build.VERSION.SDK_INT >= 14)
			actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(getIntent().getStringExtra("nickname"));
		actionBar.setLogo(R.drawable.logo_icon);
		// The adapter is attached here rather than in initialize.
		listView.setAdapter(adapter);
	}

	/**
	 * The row is marked selected before startSupportActionMode, so onCreateActionMode already sees
	 * a count of 1 when it builds the title.
	 */
	final boolean beginSelection(final int position)
	{
		// If there is a current action begin, don't allow a new one
		if (actionMode != null)
			return false;

		// Set the selected item and then start the ActionMode
		adapter.getLocation(position).setSelected(true);
		adapter.notifyDataSetChanged();
		actionMode = startSupportActionMode(this);
		return true;
	}

	/**
	 * Asks before deleting every selected row, using the singular message when exactly one is
	 * selected. "No" passes no listener, so the dialog just closes.
	 */
	private void confirmClearAll()
	{
		new AlertDialog.Builder(this)
		.setTitle(R.string.confirmation_title)
		.setMessage(adapter.countSelected() == 1 ? R.string.one_message_deleted : R.string.multiple_messages_deleted)
		.setPositiveButton(R.string.yes, new FriendsHistoryDeleteSelectedListener(this))
		.setNegativeButton(R.string.no, null)
		.show();
	}

	/**
	 * Confirms deletion of the single row at position through FriendsHistorySingleDeleteListener.
	 */
	final void confirmDelete(final int position)
	{
		new AlertDialog.Builder(this)
		.setTitle(R.string.confirmation_title)
		.setMessage(R.string.one_message_deleted)
		.setPositiveButton(R.string.yes, new FriendsHistorySingleDeleteListener(this, position))
		.setNegativeButton(R.string.no, null)
		.show();
	}

	/**
	 * Once the adapter has no rows, returns RESULT_OK with accountId to the caller and closes.
	 */
	final void finishIfEmpty()
	{
		if (adapter.getCount() == 0)
		{
			final Intent result = new Intent();
			result.putExtra("accountId", accountId);
			setResult(RESULT_OK, result);
			finish();
		}
	}

	/**
	 * Opens ReceiveLocationMap only when at least one coordinate is nonzero, so an entry at
	 * exactly (0, 0) is not opened. Request code 0 is the one onActivityResult checks.
	 */
	final void openMap(final int position)
	{
		if (adapter.getLocation(position).getPosition().latitude != 0d || adapter.getLocation(position).getPosition().longitude != 0d)
		{
			final Intent i = new Intent();
			i.putExtra("id", adapter.getLocation(position).getId());
			i.putExtra("nickname", getIntent().getStringExtra("nickname"));
			i.putExtra("address", adapter.getLocation(position).getAddress());
			i.putExtra("latitude", adapter.getLocation(position).getPosition().latitude);
			i.putExtra("longitude", adapter.getLocation(position).getPosition().longitude);
			i.putExtra("time", DateTimeUtils.formatDateTime(this, adapter.getLocation(position).getTime()));
			i.setClass(this, ReceiveLocationMap.class);
			startActivityForResult(i, 0);
		}
	}

	@Override
	public void onDestroyActionMode(final android.support.v7.view.ActionMode mode)
	{
		adapter.deselectAll();
		actionMode = null;
	}

	@Override
	public boolean onCreateActionMode(final android.support.v7.view.ActionMode mode, final android.view.Menu menu)
	{
		mode.getMenuInflater().inflate(R.menu.confirmation, menu);
		mode.setTitle(getString(R.string.number_selected).replace("%", String.valueOf(adapter.countSelected())));
		return true;
	}

	@Override
	public boolean onActionItemClicked(final android.support.v7.view.ActionMode mode, final MenuItem item)
	{
		boolean success = false;
		switch (item.getItemId())
		{
			case R.id.delete:
				success = true;
				confirmClearAll();
				break;
		}
		return success;
	}

	@Override
	public boolean onPrepareActionMode(final android.support.v7.view.ActionMode mode, final android.view.Menu menu)
	{
		// Returning false tells the framework the menu was not changed.
		return false;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from openMap are handled. The returned "id" is deleted from LocalDatabase
		// and from the adapter, and the screen may then close.
		if (resultCode == RESULT_OK && requestCode == 0)
		{
			final int messageId = data.getIntExtra("id", -1);
			LocalDatabase.deleteChatMessage(this, messageId);
			adapter.removeById(messageId);
			finishIfEmpty();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_locations_history);

		initialize();
		setListeners();
		setupActionBar();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "FriendsLocationHistoryActivity onDestroy begin");

		if (locationHistory != null)
			locationHistory.release();
		if (adapter != null)
			adapter.release();
		if (actionMode != null)
			actionMode.finish();

		listView = null;
		actionMode = null;
		locationHistory = null;
		adapter = null;

		System.gc();
		MemoryInspector.logMemoryUsage("memory", "FriendsLocationHistoryActivity onDestroy end");
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
			// The home button finishes the activity, and the item still goes on to super.
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MemoryInspector.logMemoryUsage("memory", "FriendsLocationHistoryActivity onPause begin");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MemoryInspector.logMemoryUsage("memory", "FriendsLocationHistoryActivity onResume begin");
	}

	@Override
	public void onStart()
	{
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "FriendsLocationHistoryActivity onStart begin");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		MemoryInspector.logMemoryUsage("memory", "FriendsLocationHistoryActivity onStop begin");
	}

}
