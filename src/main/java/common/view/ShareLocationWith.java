/*
 * Screen for choosing which friend receives a shared location. initViews loads contacts into a
 * ContactListAdapter and reads the address and coordinates from the starting intent. Tapping a row
 * asks for confirmation in an AlertDialog whose OK button is handled by
 * ShareLocationDialogListener, and onSuccess then hands the friend and location back to the
 * BirdieViewApp screen. The search action filters the list through a ShareLocationQueryListener,
 * lifecycle callbacks log memory use, and onDestroy releases the list and adapter.
 */
package common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import app.api.LocationUpdateCallback;
import app.drabevio.BirdieViewApp;

import common.location.ContactList;
import common.location.ContactListAdapter;

import garvelix.memory.MemoryInspector;

public class ShareLocationWith extends BasicActionBarActivity implements LocationUpdateCallback {
    ContactListAdapter contactAdapter;
    SearchView searchView;
    SupportMenuItem searchMenuItem;
    String nickname;
    int friendAccountId;
    String friendPhoneNum;
    private ListView listView;
    private String address;
    private ContactList contactList;
    double latitude, longitude;

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        contactList = new ContactList(this, false);
        // The adapter holds the same list object that ContactList returns, so both point at one
        // list until a filter replaces the adapter's items.
        contactAdapter = new ContactListAdapter(this, contactList.getContacts());
        listView.setAdapter(contactAdapter);
        address = getIntent().getStringExtra("address");
        // Missing coordinates default to 0.0 and are forwarded unchanged by onSuccess.
        latitude = getIntent().getDoubleExtra("latitude", 0.0);
        longitude = getIntent().getDoubleExtra("longitude", 0.0);
    }

    /**
     * pos indexes the adapter's current, possibly filtered, items, not the full contact list.
     */
    final void confirmShare(int pos) {
        new AlertDialog.Builder(ShareLocationWith.this)
                .setTitle(R.string.be_deleted_title)
                .setMessage(R.string.be_deleted_message)
                .setPositiveButton(R.string.ok, new ShareLocationDialogListener(this, pos))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void setListeners() {
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The home button is enabled only on API 14 and later; the up arrow is shown on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            actionBar.setHomeButtonEnabled(true);
        }
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a focused view, since the window token is taken from getCurrentFocus().
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void showError(AlertDialog alert) {
        alert.show();
    }

    @Override
    public void onSuccess() {
        // CLEAR_TOP with SINGLE_TOP brings an existing BirdieViewApp instance to the front, closes
        // the screens above it and delivers this intent to it instead of starting a new copy.
        Intent resultIntent = new Intent(ShareLocationWith.this, BirdieViewApp.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.setAction("garvelix.drabevio.CHAT_SHARE_LOCATION");
        resultIntent.putExtra("tabIndex", 3);
        // nickname, friendAccountId and friendPhoneNum are package-visible fields that are not
        // assigned anywhere in this class.
        resultIntent.putExtra("nickname", nickname);
        resultIntent.putExtra("frdAccountId", friendAccountId);
        resultIntent.putExtra("FrdPhoneNum", friendPhoneNum);
        resultIntent.putExtra("address", address);
        resultIntent.putExtra("latitude", latitude);
        resultIntent.putExtra("longitude", longitude);
        startActivity(resultIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_location_with);
        initViews();
        setListeners();
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_track_with, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryInspector.logMemoryUsage("memory", "ShareLocationWithActivity onDestroy begin");

        // Both objects are cleared before their references are dropped, so their lists are
        // released even if something else still holds the adapter.
        if (contactList != null) {
            contactList.clear();
        }
        if (contactAdapter != null) {
            contactAdapter.clear();
        }
        listView = null;
        contactList = null;
        contactAdapter = null;

        System.gc();

        MemoryInspector.logMemoryUsage("memory", "ShareLocationWithActivity onDestroy end");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search:
                // searchView was captured in onPrepareOptionsMenu, which runs before the menu is
                // shown and so before any item can be selected.
                final ShareLocationQueryListener listener = new ShareLocationQueryListener(this);
                searchView.setOnQueryTextListener(listener);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        MemoryInspector.logMemoryUsage("memory", "ShareLocationWithActivity onPause begin");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        searchMenuItem = (SupportMenuItem) menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        MemoryInspector.logMemoryUsage("memory", "ShareLocationWithActivity onResume begin");
    }

    @Override
    public void onStart() {
        super.onStart();
        MemoryInspector.logMemoryUsage("memory", "ShareLocationWithActivity onStart begin");
    }

    @Override
    public void onStop() {
        super.onStop();
        MemoryInspector.logMemoryUsage("memory", "ShareLocationWithActivity onStop begin");
    }
}
