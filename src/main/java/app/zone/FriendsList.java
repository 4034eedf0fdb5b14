/*
 * Lets the user add friends to, or remove friends from, one zone given by the ZoneId and ACTION
 * intent extras. Action 0 adds and expands groups 0 and 1; action 1 removes and expands group 0.
 * OptionsLoader supplies the titles and sections that ExpandableZoneAdapter shows, and each
 * refresh passes only a new loader's sections to the adapter. The menu offers add for selections
 * outside the first group and delete for selections inside it. Each starts a network task whose
 * callbacks refresh the list and show a confirmation or an error.
 */
package app.zone;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import app.api.AddFriendsToZoneListener;
import app.api.AddFriendsToZoneTask;
import app.api.DeleteFriendsFromZoneTask;
import app.api.DeleteFriendsListener;
import app.api.ZoneFriendsListener;
import app.api.ZoneFriendsTask;

import app.zone.adapter.ExpandableZoneAdapter;
import app.zone.adapter.OptionsLoader;

import common.AppPreferences;
import common.LocalDatabase;
import common.view.BasicActionBarActivity;

import java.util.ArrayList;
import java.util.Iterator;

import garvelix.memory.MemoryInspector;

/**
 * Activity used to add friends to or remove friends from a zone.
 */
public class FriendsList extends BasicActionBarActivity implements
        AddFriendsToZoneListener,
        DeleteFriendsListener,
        ZoneFriendsListener {

    private ExpandableListView listView;
    /**
     * Package-visible for FriendsChildClickListener.
     */
    ExpandableZoneAdapter adapter;
    private OptionsLoader model;
    /**
     * -1 when the intent lacks the extra; FriendsListReceiver refreshes only for broadcasts whose
     * ZoneId equals it.
     */
    int zoneId;
    /**
     * -1 when absent, which sets no title and expands no group.
     */
    private int action;
    /**
     * Latitude, longitude and radius come from the intent and are only forwarded to
     * AddFriendsToZoneTask.
     */
    private float latitude;
    private float longitude;
    private int radius;
    private final BroadcastReceiver zoneReceiver = new FriendsListReceiver(this);

	/*****************************************************
	 * 
	 * Utility methods
	 * 
	 ****************************************************/

    private void showNames(ArrayList<Integer> ids) {
        String s = "";
        Iterator<Integer> iterator = ids.iterator();
        while (iterator.hasNext()) {
            // Each name is followed by ', ', so ids 3 and 7 give 'name3, name7, ' before trimming.
            s += LocalDatabase.getFriendDisplayName(this, iterator.next()) + ", ";
        }
        // Removes the final ', ' and appends the tail message; ids must not be empty, because
        // substring(0, -2) throws.
        s = s.substring(0, s.length() - 2) + " " + getString(R.string.message_zone_failed_friends_tail);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.message_title_zone_failed_friends)
                .setMessage(s)
                .setPositiveButton(R.string.action_affirmative, null);
        builder.show();
    }

    private void initViews() {
        action = getIntent().getIntExtra("ACTION", -1);
        zoneId = getIntent().getIntExtra("ZoneId", -1);
        latitude = getIntent().getFloatExtra("latitude", 0);
        longitude = getIntent().getFloatExtra("longitude", 0);
        radius = getIntent().getIntExtra("Radius", 0);
        // The list view is found before the adapter is built; setupActionBar attaches the two.
        listView = (ExpandableListView) findViewById(R.id.list_friend_group);
        model = new OptionsLoader(this, zoneId, action, false);
        adapter = new ExpandableZoneAdapter(
                this, action, model.getTitles(), model.getSections());
    }

    private void setupListeners() {
        listView.setOnChildClickListener(new FriendsChildClickListener(this));
    }

    private void setupActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= 14) {
            bar.setHomeButtonEnabled(true);
        }
        // expandGroup needs an adapter attached, so the adapter is set before the switch.
        listView.setAdapter(adapter);
        switch (action) {
            case 0:
                bar.setTitle(getString(R.string.title_activity_zone_add_friends));
                listView.expandGroup(0);
                listView.expandGroup(1);
                break;
            case 1:
                bar.setTitle(getString(R.string.title_activity_zone_remove_friends));
                listView.expandGroup(0);
                break;
        }
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.message_title_zone_configure)
                .setMessage(R.string.message_zone_configure_success)
                .setPositiveButton(R.string.action_affirmative, null);
        builder.show();
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.message_title_error)
                .setMessage(R.string.message_message_network_timeout)
                .setPositiveButton(R.string.action_affirmative, null);
        builder.show();
    }

    private void loadFriends() {
        int accountId = AppPreferences.getAccountId(this);
        // The friends fetch runs only with a positive stored account id; otherwise the list keeps
        // the loader's initial data.
        if (accountId > 0) {
            new ZoneFriendsTask(this, zoneId, true).start();
        }
    }

    final void refreshFriends() {
        // Builds a new loader and hands the adapter its sections, then rebuilds the menu so the
        // selection-based actions are recomputed.
        model = new OptionsLoader(this, zoneId, action, true);
        adapter.setGroups(model.getSections());
        supportInvalidateOptionsMenu();
    }

	/*****************************************************
     *
	 * Implements interfaces
	 * 
	 ****************************************************/

    @Override
    public void showFailedFriends(ArrayList<Integer> errors) {
        // Refreshes the list, then names the friends whose ids failed.
        refreshFriends();
        showNames(errors);
    }

    @Override
    public void showZoneFriendsError(AlertDialog dialog) {
        // Refreshes before showing the error, so the list matches stored data.
        refreshFriends();
        dialog.show();
    }

    @Override
    public void showError(AlertDialog dialog) {
        // Shows the dialog without refreshing; showDeleteFriendsError below does the same.
        dialog.show();
    }

    @Override
    public void onFriendsLoaded() {
        refreshFriends();
    }

    @Override
    public void showDeleteFriendsError(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void onSuccess() {
        // Refreshes, then confirms the zone change; onFriendsDeleted below behaves identically.
        refreshFriends();
        showConfirmDialog();
    }

    @Override
    public void onFriendsDeleted() {
        refreshFriends();
        showConfirmDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_list);
        MemoryInspector.logMemoryUsage("memory",
                "FriendsListActivity onCreate");

        IntentFilter filter = new IntentFilter();
        // Listens for zone-ready broadcasts until onDestroy unregisters the receiver.
        filter.addAction("garvelix.drabevio.NOTIFY_ZONE_READY_TIMESTAMP");
        registerReceiver(zoneReceiver, filter);

        // initViews must run first, because setupListeners and setupActionBar use the list view
        // and adapter it creates.
        initViews();
        setupListeners();
        setupActionBar();
        loadFriends();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.zone_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryInspector.logMemoryUsage("memory", "FriendsListActivity onDestroy begin");

        unregisterReceiver(zoneReceiver);

        // The adapter and loader are released before the references are dropped; System.gc only
        // requests a collection.
        if (adapter != null) {
            adapter.release();
        }
        if (model != null) {
            model.release();
        }
        listView = null;
        adapter = null;
        model = null;
        System.gc();
        MemoryInspector.logMemoryUsage("memory", "FriendsListActivity onDestroy end");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_add_to_zone:
                // Sends the selected ids together with the zone's coordinates and radius taken
                // from the intent.
                new AddFriendsToZoneTask(this, zoneId, latitude, longitude,
                        radius, adapter.getSelectedIds(), true).start();
                break;
            case R.id.action_delete_place:
                // Sends the selected ids for removal from the zone.
                new DeleteFriendsFromZoneTask(this, zoneId, adapter
                        .getSelectedIds(), true).start();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
    @Override
    public void onPause() {
        // The lifecycle callbacks from here on only log memory usage.
        super.onPause();
        MemoryInspector.logMemoryUsage("memory", "FriendsListActivity onPause begin");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Add shows when any selection lies outside the first group and delete when any lies
        // inside it, so both can show at once.
        menu.findItem(R.id.action_add_to_zone).setVisible(
                adapter.countSelectedExceptFirstGroup() != 0);
        menu.findItem(R.id.action_delete_place).setVisible(
                adapter.countSelectedInFirstGroup() != 0);
        return super.onPrepareOptionsMenu(menu);
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
    @Override
    public void onResume() {
        super.onResume();
        MemoryInspector.logMemoryUsage("memory", "FriendsListActivity onResume begin");
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
    @Override
    public void onStart() {
        super.onStart();
        MemoryInspector.logMemoryUsage("memory", "FriendsListActivity onStart begin");
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
    @Override
    public void onStop() {
        super.onStop();
        MemoryInspector.logMemoryUsage("memory", "FriendsListActivity onStop begin");
    }
}
