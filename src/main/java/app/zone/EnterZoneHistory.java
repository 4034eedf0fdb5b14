/*
 * Shows the places recorded for one zone, named by the ZoneId intent extra, and lets the user
 * search them or delete the selected ones. onCreate registers a receiver for zone arrival
 * broadcasts, then builds the views, listeners and action bar in that order. When the stored
 * account id is positive, it also starts a task that fetches the records. Each refresh builds a
 * new ItemLoader for the zone and hands its items to PlaceAdapter. onDestroy unregisters the
 * receiver and releases the adapter and loader.
 */
package app.zone;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import app.api.DeleteEnterRecordListListener;
import app.api.DeleteEnterRecordListTask;
import app.api.GetEnterRecordListListener;
import app.api.GetEnterRecordListTask;

import app.zone.adapter.ItemLoader;
import app.zone.adapter.PlaceAdapter;

import common.AppPreferences;
import common.view.BasicActionBarActivity;

import garvelix.memory.MemoryInspector;

public class EnterZoneHistory extends BasicActionBarActivity implements
        DeleteEnterRecordListListener,
        GetEnterRecordListListener {

    private ListView listView;
    /**
     * Package-visible so the click and search listeners can reach it.
     */
    PlaceAdapter adapter;
    private ItemLoader model;
    /**
     * -1 when the intent lacks the extra; ZoneHistoryReceiver compares each broadcast's ZoneId
     * with it.
     */
    int zoneId;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver zoneReceiver =
            new ZoneHistoryReceiver(this);

	/*****************************************************
    *
	* Utility methods
	*
	****************************************************/

    private void initViews() {
        zoneId = getIntent().getIntExtra("ZoneId", -1);
        listView = (ListView) findViewById(R.id.list_zone);
        model = new ItemLoader(this, zoneId);
        // The adapter starts with the loader's current items; setupActionBar attaches it to the
        // list later.
        adapter = new PlaceAdapter(this, model.getItems());
    }

    private void setupListeners() {
        listView.setOnItemClickListener(new ZoneItemClickListener(this));
    }

    private void setupActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= 14) {
            bar.setHomeButtonEnabled(true);
        }
        // The adapter is attached here, so initViews must already have run.
        listView.setAdapter(adapter);
    }

    private void loadZoneHistory() {
        int accountId = AppPreferences.getAccountId(this);
        // With no positive account id, nothing is fetched and the list keeps only the loader's
        // items.
        if (accountId > 0) {
            new GetEnterRecordListTask(this, zoneId, true).start();
        }
    }

    /**
     * The old loader is released only after the adapter holds the new loader's items.
     */
    final void refreshList() {
        ItemLoader previous = model;
        model = new ItemLoader(this, zoneId);
        adapter.setItems(model.getItems());
        if (previous != null) {
            previous.release();
        }
    }

	/*****************************************************
     *
	* Implements interfaces
	*
	****************************************************/

    @Override
    public void showError(AlertDialog dialog) {
        // Refreshes first so the list matches stored data before the error dialog appears.
        refreshList();
        dialog.show();
    }

    @Override
    public void showEnterRecordListError(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void onSuccess() {
        refreshList();
    }

    @Override
    public void onEnterRecordListLoaded() {
        refreshList();
        // Rebuilds the menu so search and delete visibility follow the new selection state.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_list);
        MemoryInspector.logMemoryUsage("memory", "EnterHistoryActivity onCreate");

        IntentFilter filter = new IntentFilter();
        filter.addAction("garvelix.drabevio.NOTIFY_ZONE_ARRIVAL");
        // Registered before the views exist; the receiver only reads zoneId and calls refreshList.
        registerReceiver(zoneReceiver, filter);

        // initViews creates the list view and adapter that the next two calls use.
        initViews();
        setupListeners();
        setupActionBar();
        loadZoneHistory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.zone_history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryInspector.logMemoryUsage("memory", "EnterHistoryActivity onDestroy begin");

        unregisterReceiver(zoneReceiver);

        // The adapter is cleared and the loader released before the references are dropped;
        // System.gc only requests a collection.
        if (adapter != null) {
            adapter.clear();
        }
        if (model != null) {
            model.release();
        }
        listView = null;
        adapter = null;
        model = null;
        System.gc();
        MemoryInspector.logMemoryUsage("memory", "EnterHistoryActivity onDestroy end");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_delete_place:
                int accountId = AppPreferences.getAccountId(this);
                // Deletes the adapter's selected ids, again only when the stored account id is
                // positive.
                if (accountId > 0) {
                    new DeleteEnterRecordListTask(this, adapter
                            .getSelectedIds(), true).start();
                }
                break;
            case R.id.action_search:
                SearchView searchView =
                        (SearchView) MenuItemCompat.getActionView(item);
                // A new query listener is attached each time the search item is selected; it feeds
                // PlaceAdapter's filter.
                searchView
                        .setOnQueryTextListener(new ZoneSearchListener(this));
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
        MemoryInspector.logMemoryUsage("memory", "EnterHistoryActivity onPause begin");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ((SupportMenuItem) menu.findItem(R.id.action_search)).collapseActionView();
        // Collapses search on every menu rebuild, then shows search when nothing is selected and
        // delete when something is, never both.
        menu.findItem(R.id.action_search).setVisible(!adapter.hasSelection());
        menu.findItem(R.id.action_delete_place).setVisible(
                adapter.hasSelection());
        return super.onPrepareOptionsMenu(menu);
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
    @Override
    public void onResume() {
        super.onResume();
        MemoryInspector.logMemoryUsage("memory", "EnterHistoryActivity onResume begin");
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
    @Override
    public void onStart() {
        super.onStart();
        MemoryInspector.logMemoryUsage("memory", "EnterHistoryActivity onStart begin");
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
    @Override
    public void onStop() {
        super.onStop();
        MemoryInspector.logMemoryUsage("memory", "EnterHistoryActivity onStop begin");
    }
}
