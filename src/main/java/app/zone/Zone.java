/*
 * Runs the Zone tab as a small state machine held in zoneStatus, center, radius and zone. Making a
 * zone goes from startNewZone (SETTING_CENTER) to setZoneCenter, then accept (SETTING_RADIUS) and
 * drawRadius, then save. Save asks for a name and starts CreateZoneTask, and onZoneCreated reloads
 * the drawer and opens the new zone in VIEW_OLD_ZONE. Each state change goes through setStatus,
 * which invalidates the options menu so that onPrepareOptionsMenu shows only that state's actions;
 * clearMap returns everything to NORMAL. Server tasks answer through the listener methods at the
 * end, several of which reload the drawer through populateZoneList.
 */
package app.zone;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.CreateZoneListener;
import app.api.CreateZoneTask;
import app.api.DeleteZoneListListener;
import app.api.DeleteZoneListener;
import app.api.UpdateZoneNameTask;
import app.api.ZoneListListener;
import app.api.ZoneListTask;
import app.api.ZoneNameListener;
import app.drabevio.BirdieViewApp;
import app.zone.adapter.ZoneListAdapter;
import app.zone.adapter.ZoneListLoader;
import app.zone.adapter.ZoneResultAdapter;
import app.zone.helper.LatLngCallback;
import app.zone.helper.PlaceAutocompleteTask;
import app.zone.helper.PlaceLatLngTask;
import app.zone.helper.PredictionListener;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import common.AppPreferences;
import common.DistanceCalculator;
import common.LocalDatabase;
import common.ZoneAddressListener;
import common.ZoneAddressTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import garvelix.memory.MemoryInspector;
import model.Prediction;
import model.ZoneItem;

/**
 * The Zone tab: a map on which a zone is made by tapping its centre and then its edge, a drawer
 * with the saved zones, and a place search that moves the map.
 */
public class Zone extends Fragment implements ActionMode.Callback, PredictionListener, LatLngCallback,
        ZoneListListener, ZoneAddressListener, CreateZoneListener, ZoneNameListener,
        DeleteZoneListener, DeleteZoneListListener {

    /**
     * SETTING_CENTER and SETTING_RADIUS are the two steps of making a zone, and VIEW_OLD_ZONE
     * means a saved zone is on show.
     */
    public enum ZONE_STATUS { NORMAL, SETTING_CENTER, SETTING_RADIUS, VIEW_OLD_ZONE }

    /**
     * Read by onPrepareOptionsMenu for menu visibility, and by showInputDialog and saveZoneName to
     * choose between rename and create.
     */
    ZONE_STATUS zoneStatus = ZONE_STATUS.NORMAL;
    DrawerLayout drawerLayout;
    View drawerContent;
    ListView memberList;
    ZoneListAdapter memberAdapter;
    TextView statusText;
    /**
     * Assigned in onCreateOptionsMenu and null before it, so onPrepareOptionsMenu depends on that
     * call coming first.
     */
    MenuItem editItem, doneItem, nextItem;
    /** Centre of the zone being made; null while no zone is being made. */
    LatLng center;
    ActionMode actionMode;
    ZoneResultAdapter zoneAdapter;
    SearchView zoneSearchView, memberSearchView;
    /** The saved zone on view. */
    ZoneItem zone;

    private GoogleMap map;
    private TextView noticeText;
    private MenuItem placeSearchItem;
    /**
     * In meters; 0 means no edge has been chosen yet, and the save action checks for that.
     */
    private float radius;
    /**
     * The chosen place's address; CreateZoneTask gets an empty string when it is null.
     */
    private String address;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays live across the hidden and
     * shown states in between.
     */
    private final BroadcastReceiver zoneReceiver = new ZoneArrivalReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Free accounts list only their first zone, so a change of account type changes the list;
        // arrivals refresh it too.
        IntentFilter filter = new IntentFilter("garvelix.drabevio.ACCOUNT_TYPE_CHANGE");
        filter.addAction("garvelix.drabevio.NOTIFY_ZONE_ARRIVAL");
        getActivity().registerReceiver(zoneReceiver, filter);
        int accountId = AppPreferences.getAccountId(getActivity());
        // Fetches only for a positive account id; the result comes back through onZonesLoaded.
        if (accountId > 0) {
            new ZoneListTask(this, accountId, 0, 20, false).start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MemoryInspector.logMemoryUsage("memory", "Zone onCreateView");
        View view = inflater.inflate(R.layout.zone_content, container, false);
        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        drawerContent = view.findViewById(R.id.left_drawer);
        memberList = (ListView) view.findViewById(R.id.lvSearchResult);
        statusText = (TextView) view.findViewById(R.id.txvNoResult);
        noticeText = (TextView) view.findViewById(R.id.txvNotice);
        ListView zoneList = (ListView) view.findViewById(R.id.lvSaveZone);

        memberAdapter = new ZoneListAdapter(getActivity(), this);
        memberList.setAdapter(memberAdapter);
        memberList.setOnItemClickListener(new ZoneResultClickListener(this));
        // The drawer starts from whatever ZoneListLoader returns, before any server reply arrives.
        zoneAdapter = new ZoneResultAdapter(getActivity(), new ZoneListLoader(getActivity()).getZones());
        zoneList.setAdapter(zoneAdapter);
        zoneList.setOnItemClickListener(new ZoneListItemClickListener(this));
        zoneList.setOnItemLongClickListener(new ZoneListItemLongClickListener(this));
        view.findViewById(R.id.btnHandle).setOnClickListener(new ZoneLocateClickListener(this));

        map = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.zoneMap)).getMap();
        // Restores the camera from the latitude, longitude and zoom that saveCenterAndZoom stores.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppPreferences.getLatitude(getActivity()),
                AppPreferences.getLongitude(getActivity())), AppPreferences.getZoomLevel(getActivity())));
        map.setOnMapClickListener(new ZoneMapClickListener(this));
        map.setOnCameraChangeListener(new ZoneCameraChangeListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(zoneReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Leaving the tab ends any running zone selection, and onDestroyActionMode then clears the
        // selection.
        if (hidden && actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.zone, menu);
        editItem = menu.findItem(R.id.action_add_zone);
        nextItem = menu.findItem(R.id.action_accept);
        doneItem = menu.findItem(R.id.action_save);

        placeSearchItem = menu.findItem(R.id.action_search_autocomplete);
        memberSearchView = (SearchView) MenuItemCompat.getActionView(placeSearchItem);
        memberSearchView.setOnQueryTextListener(new ZoneSearchTextListener(this));
        MenuItemCompat.setOnActionExpandListener(placeSearchItem, new ZoneActionViewListener(this));

        MenuItem zoneSearchItem = menu.findItem(R.id.action_search);
        zoneSearchView = (SearchView) MenuItemCompat.getActionView(zoneSearchItem);
        zoneSearchView.setOnQueryTextListener(new ZoneSearchQueryListener(this));
        MenuItemCompat.setOnActionExpandListener(zoneSearchItem, new ZoneSearchCollapseListener(this));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // For example, in SETTING_CENTER after a centre is set, next, done and cancel show while
        // add-zone and search are hidden. Next and done depend only on center, not on the status.
        boolean viewing = zoneStatus == ZONE_STATUS.VIEW_OLD_ZONE;
        editItem.setVisible(zoneStatus == ZONE_STATUS.NORMAL);
        menu.findItem(R.id.action_search).setVisible(zoneStatus == ZONE_STATUS.NORMAL);
        nextItem.setVisible(center != null);
        doneItem.setVisible(center != null);
        menu.findItem(R.id.action_cancel).setVisible(zoneStatus != ZONE_STATUS.NORMAL);
        menu.findItem(R.id.action_add_friends_to_zone).setVisible(viewing);
        menu.findItem(R.id.action_remove_friends_from_zone).setVisible(viewing);
        menu.findItem(R.id.action_zone_enter_history).setVisible(viewing);
        menu.findItem(R.id.action_rename).setVisible(viewing);
        menu.findItem(R.id.action_delete_zone).setVisible(viewing);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search_autocomplete:
                // Before Honeycomb there is no action view: the place is asked for in a dialog.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    showInputDialog(R.string.TXT_HINT_SEARCH, 1);
                    return true;
                }
                break;
            case R.id.action_add_zone:
                startNewZone();
                return true;
            case R.id.action_accept:
                setStatus(ZONE_STATUS.SETTING_RADIUS);
                return true;
            case R.id.action_save:
                // Saving before an edge has been chosen moves to the radius step instead of asking
                // for a name.
                if (radius > 0) {
                    showInputDialog(R.string.ALT_TITLE_NAME_NEW_ZONE, 0);
                } else {
                    setStatus(ZONE_STATUS.SETTING_RADIUS);
                }
                return true;
            case R.id.action_cancel:
                clearMap();
                return true;
            case R.id.action_add_friends_to_zone:
                openFriendsList(0);
                return true;
            case R.id.action_remove_friends_from_zone:
                openFriendsList(1);
                return true;
            case R.id.action_zone_enter_history:
                Intent intent = new Intent(getActivity(), EnterZoneHistory.class);
                // This action is visible only in VIEW_OLD_ZONE, where zone has been set.
                intent.putExtra("ZoneId", zone.getId());
                startActivity(intent);
                return true;
            case R.id.action_rename:
                showInputDialog(R.string.ALT_TITLE_RENAME_ZONE, 0);
                return true;
            case R.id.action_delete_zone:
                // Deleting is offered only when the local database counts no friends in the zone.
                if (countMembers(zone.getId()) == 0) {
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.ALT_TITLE_DELETE_ZONE)
                            .setMessage(R.string.ALT_CONTENT_DELETE_ZONE)
                            .setPositiveButton(R.string.BTN_CONFIRM, new ZoneSendSelectedClickListener(this))
                            .setNegativeButton(R.string.BTN_CANCEL, null).show();
                } else {
                    showErrorDialog();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
     * Zone list (drawer)
     */

    void populateZoneList() {
        zoneAdapter.setItems(new ZoneListLoader(getActivity()).getZones());
        // The zone on view is now the reloaded item, or has gone with the reload.
        if (zone != null && (zone = zoneAdapter.findById(zone.getId())) == null) {
            clearMap();
        }
    }

    int countMembers(int zoneId) {
        return LocalDatabase.countFriendsInZone(getActivity(), zoneId);
    }

    void selectZone(int position) {
        // The position indexes the drawer adapter's current items.
        showZone(zoneAdapter.getItemAt(position));
    }

    private void showZone(ZoneItem item) {
        // clearMap sets zone to null, so zone is assigned only afterwards. The camera keeps the
        // current zoom while it moves to the zone.
        clearMap();
        zone = item;
        drawerLayout.closeDrawer(drawerContent);
        drawZone(zone.getLocation(), zone.getRadius());
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(zone.getLocation(), map.getCameraPosition().zoom));
        setStatus(ZONE_STATUS.VIEW_OLD_ZONE);
        // The zone's actions are in the options menu, which opens by itself a moment later.
        new ZoneMenuDelayTimer(this, 1000, 1000).start();
    }

    boolean startSelectionMode(int position) {
        // Returns false without consuming the press when a selection is already running; otherwise
        // the pressed zone becomes the first one selected.
        if (actionMode != null) {
            return false;
        }
        zoneAdapter.getItemAt(position).setSelected(true);
        zoneAdapter.notifyDataSetChanged();
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        return true;
    }

    void toggleZoneSelection(int position) {
        ZoneItem item = zoneAdapter.getItemAt(position);
        item.setSelected(!item.isSelected());
        zoneAdapter.notifyDataSetChanged();
        actionMode.setTitle(selectionTitle());
        // Finishing at zero selections triggers onDestroyActionMode, which deselects everything
        // and sets actionMode to null.
        if (zoneAdapter.countSelected() == 0) {
            actionMode.finish();
        }
    }

    private String selectionTitle() {
        // Each % in the title string becomes the count, so with 3 selected, "% selected" reads "3
        // selected".
        return getString(R.string.action_mode_title).replace("%", String.valueOf(zoneAdapter.countSelected()));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.action_tracking, menu);
        mode.setTitle(selectionTitle());
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False leaves the action menu as it was inflated.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() != R.id.item_selection_delete) {
            return false;
        }
        // Exactly one selected zone gets the singular message; any other count gets the plural
        // one.
        new AlertDialog.Builder(getActivity()).setTitle(R.string.ALT_TITLE_DELETE_ZONE)
                .setMessage(zoneAdapter.countSelected() == 1 ? R.string.ALT_CONTENT_DELETE_ZONE
                        : R.string.ALT_CONTENT_DELETE_ZONE_PLURAL)
                .setPositiveButton(R.string.BTN_CONFIRM, new ZoneSendListClickListener(this))
                .setNegativeButton(R.string.BTN_CANCEL, null).show();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode ends, whether by its close button or by finish(), so no selection
        // outlasts it.
        zoneAdapter.deselectAll();
        actionMode = null;
    }

    void showZoneOptions(ZoneItem item) {
        // Deleting takes two dialogs: this list of options, then the confirmation in
        // confirmDeleteZone.
        new AlertDialog.Builder(getActivity()).setTitle(item.getName())
                .setItems(new String[] { getString(R.string.BTN_DELETE_ZONE) }, new ZoneDeleteConfirmListener(this, item))
                .show();
    }

    void confirmDeleteZone(ZoneItem item) {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.ALT_TITLE_DELETE_ZONE)
                .setMessage(R.string.ALT_CONTENT_DELETE_ZONE)
                .setPositiveButton(R.string.BTN_CONFIRM, new ZoneSendItemClickListener(this, item))
                .setNegativeButton(R.string.BTN_CANCEL, null).show();
    }

    /**
     * A zone that friends are still added to can't be deleted.
     */
    void showErrorDialog() {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.ALT_TITLE_ZONE_WITH_UNREMOVED_BIRDIES)
                .setMessage(R.string.ALT_CONTENT_ZONE_WITH_UNREMOVED_BIRDIES)
                .setPositiveButton(R.string.BTN_CONFIRM, null).show();
    }

    void openPurchaseInfo() {
        startActivity(new Intent(getActivity(), app.more.PurchaseInfo.class));
    }

    private void openFriendsList(int action) {
        Intent intent = new Intent(getActivity(), FriendsList.class);
        // Action 0 adds friends to the zone and action 1 removes them.
        intent.putExtra("ACTION", action);
        intent.putExtra("ZoneId", zone.getId());
        // FriendsList reads the centre as floats.
        intent.putExtra("latitude", (float) zone.getLocation().latitude);
        intent.putExtra("longitude", (float) zone.getLocation().longitude);
        // Rounded to a whole number of meters, so 152.6 becomes 153.
        intent.putExtra("Radius", Math.round(zone.getRadius()));
        startActivity(intent);
    }

    /*
     * Making a zone on the map
     */

    private void startNewZone() {
        // A free account keeps one zone.
        if (AppPreferences.getAccountType(getActivity()).equals("free") && LocalDatabase.countZones(getActivity()) >= 1) {
            // The upgrade button goes through ZoneCancelClickListener, and Cancel only dismisses
            // the dialog.
            new AlertDialog.Builder(getActivity()).setTitle(R.string.ALT_TITLE_EXCEED_MAX_NUM_OF_ZONE_FREE_VERSION)
                    .setMessage(R.string.ALT_CONTENT_EXCEED_MAX_NUM_OF_ZONE_FREE_VERSION)
                    .setPositiveButton(R.string.action_upgrade, new ZoneCancelClickListener(this))
                    .setNegativeButton(R.string.BTN_CANCEL, null).show();
            return;
        }
        // Any zone on show, or one half made, is discarded before the new one starts.
        clearMap();
        setStatus(ZONE_STATUS.SETTING_CENTER);
    }

    /**
     * The host activity must be a BirdieViewApp, because the cast at the end of this method fails
     * otherwise.
     */
    private void setStatus(ZONE_STATUS status) {
        zoneStatus = status;
        switch (status) {
            case SETTING_CENTER:
                noticeText.setText(R.string.TXT_CHOOSE_CENTER);
                break;
            case SETTING_RADIUS:
                noticeText.setText(R.string.TXT_CHOOSE_RADIUS);
                break;
        }
        // The notice shows only during the two making steps; NORMAL and VIEW_OLD_ZONE hide it
        // without changing its text.
        noticeText.setVisibility(status == ZONE_STATUS.SETTING_CENTER || status == ZONE_STATUS.SETTING_RADIUS
                ? View.VISIBLE : View.GONE);
        // Invalidating makes onPrepareOptionsMenu run again with the new status.
        getActivity().supportInvalidateOptionsMenu();
        ((BirdieViewApp) getActivity()).updateActionBarTitle(null);
    }

    private void clearMap() {
        // Resets every field used for making or viewing a zone and the status, but leaves the
        // drawer list as it is.
        map.clear();
        zone = null;
        center = null;
        address = null;
        radius = 0;
        setStatus(ZONE_STATUS.NORMAL);
    }

    private void drawZone(LatLng point, float meters) {
        // The map is cleared first, so at most one marker and one circle are ever drawn; a radius
        // of 0 draws only the marker.
        map.clear();
        map.addMarker(new MarkerOptions().position(point));
        if (meters > 0) {
            map.addCircle(new CircleOptions().center(point).radius(meters));
        }
    }

    /**
     * @param address the place's address, or null when the centre was tapped on the map
     */
    void setZoneCenter(LatLng point, String address) {
        center = point;
        this.address = address;
        // A new centre drops any earlier circle, and saving falls back to the radius step until
        // drawRadius runs again.
        radius = 0;
        drawZone(point, 0);
        getActivity().supportInvalidateOptionsMenu();
    }

    void drawRadius(LatLng point) {
        // The radius is the distance from the centre to the point, so a point 250 m away gives a
        // 250 m circle. center must already be set.
        radius = (float) DistanceCalculator.distanceMeters(center, point);
        drawZone(center, radius);
    }

    boolean isInsideZone(LatLng point) {
        // The edge counts as inside, and the result is false whenever no saved zone is on show.
        return zone != null && DistanceCalculator.distanceMeters(zone.getLocation(), point) <= zone.getRadius();
    }

    void saveCenterAndZoom(LatLng target, float zoom) {
        AppPreferences.setLatitude(getActivity(), (float) target.latitude);
        AppPreferences.setLongitude(getActivity(), (float) target.longitude);
        AppPreferences.setZoomLevel(getActivity(), zoom);
    }

    /**
     * Action 0 asks for a zone name, action 1 for a place to search.
     */
    private void showInputDialog(int title, int action) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.zone_view_input_zone_name, null);
        EditText input = (EditText) view.findViewById(R.id.edtRename);
        // The field is filled in only when renaming the zone on show; a new zone and a place
        // search start empty.
        if (zoneStatus == ZONE_STATUS.VIEW_OLD_ZONE && action == 0) {
            input.setText(zone.getName());
        }
        new AlertDialog.Builder(getActivity()).setTitle(title).setView(view)
                .setPositiveButton(R.string.BTN_CONFIRM, new ZoneInputConfirmListener(this, action, input))
                .setNegativeButton(R.string.BTN_CANCEL, null).show();
    }

    void saveZoneName(EditText input) {
        // Surrounding spaces are trimmed, so " Home " is saved as "Home", and a name made only of
        // spaces counts as empty.
        String name = input.getText().toString().trim();
        int accountId = AppPreferences.getAccountId(getActivity());
        if (name.length() == 0) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.ALT_TITLE_NAME_NEW_ZONE)
                    .setMessage(R.string.ALT_CONTENT_NAME_NEW_ZONE).setPositiveButton(R.string.BTN_CONFIRM, null).show();
            return;
        }
        // With no positive account id, nothing is sent and no message is shown.
        if (accountId <= 0) {
            return;
        }
        if (zoneStatus == ZONE_STATUS.VIEW_OLD_ZONE) {
            new UpdateZoneNameTask(this, zone.getId(), name, true).start();
        } else {
            // The radius is rounded to whole meters before it is sent.
            new CreateZoneTask(this, accountId, name, center.latitude, center.longitude, Math.round(radius), address == null ? "" : address, true).start();
        }
    }

    /*
     * Place search
     */

    void searchPlaces(EditText input) {
        memberList.setVisibility(View.VISIBLE);
        // The list is shown and given its header before the lookup, which runs with the raw,
        // untrimmed text.
        memberAdapter.addHeader();
        new PlaceAutocompleteTask(this).execute(input.getText().toString());
    }

    void inviteMember(Prediction prediction) {
        if (placeSearchItem != null) {
            // The search view is collapsed only once the menu has created it.
            MenuItemCompat.collapseActionView(placeSearchItem);
        }
        memberList.setVisibility(View.GONE);
        // The place id is resolved to coordinates, and the result comes back through
        // onLatLngResolved with the description as reference.
        new PlaceLatLngTask(this).executeTask(prediction.getPlaceId(), prediction.getDescription());
    }

    @Override
    public void onPredictions(ArrayList<Prediction> predictions) {
        memberAdapter.setItems(predictions);
        // The notice belongs to the suggestion list: a lookup that ends after the list closed shows none.
        statusText.setVisibility(memberList.getVisibility() == View.VISIBLE && predictions != null
                && predictions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLatLngResolved(LatLng latLng, String reference) {
        if (latLng == null) {
            // A null position shows a no-connection toast, and the map stays where it was.
            Toast.makeText(getActivity(), R.string.text_no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, map.getCameraPosition().zoom));
        // Only in SETTING_CENTER does the place become the centre, with its description as the
        // address; in any other state the camera just moves there.
        if (zoneStatus == ZONE_STATUS.SETTING_CENTER) {
            setZoneCenter(latLng, reference);
        }
    }

    /*
     * Server replies
     */

    @Override
    public void onZonesLoaded(List<HashMap<String, Object>> results) {
        // The reply can arrive after the fragment has been detached, and then it is dropped.
        if (isAdded()) {
            // The addresses of the fetched zones are looked up before the list is shown.
            new ZoneAddressTask(this, results).runTask();
        }
    }

    @Override
    public void showZoneListError(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void onZonesSaved() {
        // Saving and failing both reload the drawer, so it shows what the loader holds either way.
        populateZoneList();
    }

    @Override
    public void onZonesFailed() {
        populateZoneList();
    }

    @Override
    public void onZoneCreated(int zoneId) {
        // Ends the making state first, then reloads so the new zone can be found by its id; if it
        // is not found, nothing is shown.
        clearMap();
        populateZoneList();
        ZoneItem item = zoneAdapter.findById(zoneId);
        if (item != null) {
            showZone(item);
            if (item.getAddress().length() == 0) {
                // A centre tapped on the map gets its address from the geocoder, as fetched zones do.
                HashMap<String, Object> created = new HashMap<>();
                created.put("ZoneId", zoneId);
                created.put("LatLng", item.getLocation());
                new ZoneAddressTask(this, Collections.singletonList(created)).runTask();
            }
        }
    }

    @Override
    public void showCreateZoneError(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void onZoneNameUpdated(String zoneName) {
        // Renames the zone on show in place, then redraws the list and the title.
        zone.setName(zoneName);
        zoneAdapter.notifyDataSetChanged();
        ((BirdieViewApp) getActivity()).updateActionBarTitle(null);
    }

    @Override
    public void showDialog(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void onZoneDeleted(int zoneId) {
        populateZoneList();
    }

    @Override
    public void showDeleteZoneError(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void onZoneListDeleted() {
        // The selection ends before the reload, so no stale selection is left on the new items.
        if (actionMode != null) {
            actionMode.finish();
        }
        populateZoneList();
    }

    @Override
    public void showDeleteZoneListError(AlertDialog dialog) {
        dialog.show();
    }

    /*
     * Read by BirdieViewApp
     */

    public boolean isSelecting() {
        return actionMode != null;
    }

    public boolean isViewingOldZone() {
        return zoneStatus == ZONE_STATUS.VIEW_OLD_ZONE;
    }

    public String getZoneName() {
        return zone != null ? zone.getName() : null;
    }
}
