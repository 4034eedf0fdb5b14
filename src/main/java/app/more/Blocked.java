package app.more;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import app.api.FriendListCallback;
import app.api.FriendListTask;
import app.api.UpdateBlockStatusListener;

import app.more.data.ItemListHolder;

import common.AppPreferences;
import common.LocalDatabase;
import common.view.BasicActionBarActivity;

import java.util.ArrayList;
import java.util.List;

import model.LocationRecord;

import garvelix.memory.MemoryInspector;
import garvelix.drabevio.R;

/**
 * Shows blocked friends and lets the user unblock a selection. On create, if a preference flag
 * says the list was loaded before, the adapter is built from ItemListHolder right away. Otherwise
 * FriendListTask fetches friends, and onFriendsLoaded stores them in LocalDatabase, sets the flag
 * and then builds the adapter. The clear action appears only while some rows are selected. It
 * opens a confirmation dialog whose yes button is handled by BlockedUnblockListener.
 * onBlockStatusUpdated marks the ids unblocked locally and removes the selected rows.
 */
public class Blocked extends BasicActionBarActivity implements UpdateBlockStatusListener, FriendListCallback {

	private ListView list;
	/**
	 * Source of the items that BlockedAdapter wraps; it is cleared in onDestroy.
	 */
	private ItemListHolder adapter;

    /**
     * Stays null until the list is loaded, so every use outside the list flow checks it or runs
     * only after loading.
     */
    BlockedAdapter blockedAdapter;
    /**
     * Extra friend ids unblocked in onBlockStatusUpdated. It is emptied whenever a status dialog
     * is shown or an update finishes.
     */
    List<Integer> selectedIds = new ArrayList<Integer>();

    private void initList() {
        list = (ListView) findViewById(R.id.blockedList);
        // The flag is 1 only after an earlier onFriendsLoaded has stored the friends locally.
        boolean loaded = AppPreferences.getSettingBlockedList(this) == 1;

        if (loaded)
            initAdapter();
        else
            loadBlocked();
    }
	
    private void setupListeners() {
		list.setOnItemClickListener(new BlockedItemListener(this));
	}
    /**
     * Flips the hidden flag of the row at this position. It then invalidates the options menu,
     * which re-runs onPrepareOptionsMenu so the clear action's visibility follows the current
     * selection.
     */
    final void onTrackingDeleted(int position) {
        LocationRecord dl = blockedAdapter.getModelAt(position);
        dl.setHidden(!dl.isHidden());

        this.blockedAdapter.notifyDataSetChanged();
        supportInvalidateOptionsMenu();
    }
    private void setupActionBar() {
        ActionBar aBar = getSupportActionBar();
        aBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= 14)
            aBar.setHomeButtonEnabled(true);
    }

    /**
     * Only reachable from the clear action, which is visible only when blockedAdapter exists. The
     * no button has no listener, so it just dismisses the dialog.
     */
    private void showClearDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.clear_tracks)
                .setMessage(getString(R.string.unblock_friends_confirmation) + "\n" + blockedAdapter.getSelectedNames())
                .setPositiveButton(R.string.dialog_yes, new BlockedUnblockListener(this))
                .setNegativeButton(R.string.dialog_no, null)
                .show();
    }
    private void loadBlocked() {
        int accountId = AppPreferences.getAccountId(getApplicationContext());
        String countryCode = AppPreferences.getCountryAreaCode(this);
        // Without a positive account id and a non-empty country code, nothing loads,
        // blockedAdapter stays null and the clear action stays hidden.
        if ((accountId > 0) && (countryCode.length() > 0)) {
            FriendListTask task = new FriendListTask(this, accountId, true);
            task.execute();
        }
    }
    private void initAdapter() {
        // ItemListHolder supplies the items from this activity's context, and BlockedAdapter wraps
        // them for the list view.
        adapter = new ItemListHolder(this);
        blockedAdapter = new BlockedAdapter(this, adapter.getItems());
        list.setAdapter(blockedAdapter);
    }

    @Override
	public void showBlockStatusDialog(AlertDialog dialog) {
        dialog.show();
        selectedIds.clear();
	}

    @Override
    public void onBlockStatusUpdated(List<Integer> ids) {
        // Ids from the server result and the locally selected ids are both marked unblocked in
        // LocalDatabase before the selected rows are removed from the adapter.
        for (Integer fid : ids)
            LocalDatabase.setFriendBlocked(getApplicationContext(), fid, false);

        for (Integer fid : selectedIds)
            LocalDatabase.setFriendBlocked(getApplicationContext(), fid, false);
        selectedIds.clear();
        blockedAdapter.removeSelected();
        supportInvalidateOptionsMenu();
    }
    @Override
	public void showError(AlertDialog dialog) {
        dialog.show();
	}
    @Override
    public void onFriendsLoaded(List<LocationRecord> locations) {

        // Every returned friend is upserted locally. The flag set next makes later openings skip
        // the network load.
        for (LocationRecord lr : locations)
            LocalDatabase.upsertFriend(this, lr.getId(), lr.getNickname(), lr.getNote(), lr.getExtra(), lr.getLabel(), true, true, false);
        AppPreferences.setSettingBlockedList(getApplicationContext(), 1);
        initAdapter();
    }
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blocked_list);
        MemoryInspector.logMemoryUsage("memory", "Blocked onCreate start");

		// initList must run before setupListeners, because the listener is attached to the list
		// view found there.
		initList();
		setupListeners();
        setupActionBar();
        MemoryInspector.logMemoryUsage("memory", "Blocked onCreate end");
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blocked_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryInspector.logMemoryUsage("memory", "Blocked onDestroy begin");
        // The adapters may never have been built if loading did not finish, hence the null checks.
        if (this.blockedAdapter != null) this.blockedAdapter.release();
        if (this.adapter != null) this.adapter.clear();
        this.list = null;
        this.adapter = null;
        this.blockedAdapter = null;
        System.gc();
        MemoryInspector.logMemoryUsage("memory", "Blocked onDestroy end");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_clear:
                showClearDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        MemoryInspector.logMemoryUsage("memory", "Blocked onPause begin");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem action_clear = menu.findItem(R.id.action_clear);
        // Hidden while the adapter is missing or no row is selected.
        action_clear.setVisible((this.blockedAdapter != null) && this.blockedAdapter.getSelectedCount() != 0);
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void onResume() {
        super.onResume();
        MemoryInspector.logMemoryUsage("memory", "Blocked onResume begin");
    }

    @Override
    public void onStart() {
        super.onStart();
        MemoryInspector.logMemoryUsage("memory", "Blocked onStart begin");
    }

    @Override
    public void onStop() {
        super.onStop();
        MemoryInspector.logMemoryUsage("memory", "Blocked onStop begin");
    }

}
