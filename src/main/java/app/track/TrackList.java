/*
 * Fragment that shows tracked friends in an expandable list of three groups, built from local data
 * around the device's current location. Each refresh goes through requestCurrentLocation; both
 * location callbacks, success or failure, call loadTracks, which creates the adapter once and
 * afterwards swaps new groups into it. Only group 2 children can be long-pressed; depending on API
 * level this starts a multi-select action mode whose delete removes the checked rows, or a
 * one-item menu that deletes a single row. A tap opens FriendInfo, and its result may send a
 * cancel-tracking request whose callback refreshes the list again.
 */
package app.track;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import app.api.CancelTrackingListener;
import app.api.CancelTrackingRequest;
import app.api.RespondTrackingRequestListener;
import app.api.RespondTrackingRequestTask;
import app.drabevio.BirdieViewApp;
import app.track.select.RouteDataSet;
import app.track.select.TrackAdapter;

import common.AppPreferences;
import common.DateTimeUtils;
import common.LocalDatabase;

import model.TrackingSession;

import garvelix.drabevio.FusedLocationProvider;
import garvelix.memory.MemoryInspector;

public class TrackList extends Fragment implements ActionMode.Callback, CancelTrackingListener, RespondTrackingRequestListener, FusedLocationProvider.CallbackListener
{
  private final int GROUP_FIRST = 0;
  private final int GROUP_SECOND = 1;
  private final int GROUP_THIRD = 2;
  private final int DEFAULT_MODE = 1;
  private final int TRACK_MODE = 1;
  private final int NONE_MODE = 0;
  private FrameLayout rootLayout;
  /**
   * These package-visible fields are read and written by the listener classes in this package;
   * they are null before onCreateView and after onDestroy.
   */
  ExpandableListView trackListView;
  View listContainer;
  TrackAdapter adapter;
  private SupportMenuItem searchMenuItem;
  SearchView searchView;
  /**
   * Non-null while multi-selection is running; the child click, touch and delete listeners branch
   * on it.
   */
  ActionMode actionMode;
  /**
   * Data set behind the current adapter groups, kept so it can be released when it is replaced or
   * when the fragment is destroyed.
   */
  private RouteDataSet trackDataLoader;
  /**
   * Track whose FriendInfo screen is open; set on tap and read when that screen returns its
   * result.
   */
  private TrackingSession selectedTrack;
  /**
   * Gesture state written and read by ListTouchListener while a pull is in progress.
   */
  float touchStartY;
  boolean listAtTopOnDown;

  /**
   * Builds list data around the given coordinates, passing clip = true for free accounts. The
   * first call creates and attaches the adapter and expands all three groups; later calls build a
   * new data set and hand its groups to the existing adapter.
   */
  private void loadTracks(double latitude, double longitude)
  {
    // Location callbacks can arrive after onDestroy has nulled the view or after the fragment is
    // detached, and are dropped in that case.
    if((trackListView == null) || (getActivity() == null))
      return;
    boolean clip = AppPreferences.getAccountType(getActivity()).equals("free");
    if(adapter == null)
    {
      trackDataLoader = new RouteDataSet(getActivity(), null, null, latitude, longitude, clip);

      adapter = new TrackAdapter(this, trackDataLoader.getGroups());
      trackListView.setAdapter(adapter);
      trackListView.expandGroup(0);
      trackListView.expandGroup(1);
      trackListView.expandGroup(2);
    }
    else
    {
      // The old data set is released only after the adapter has taken the new groups.
      RouteDataSet previousLoader = trackDataLoader;
      trackDataLoader = new RouteDataSet(getActivity(), null, null, latitude, longitude, clip);
      adapter.updateGroups(trackDataLoader.getGroups());
      if(previousLoader != null)
        previousLoader.release();
    }
  }

  /**
   * Shows a one-item menu titled with the track's name, whose Delete item leads to confirmDelete;
   * returns true so the long press counts as handled.
   */
  boolean showTrackMenu(TrackingSession selectedTrack)
  {
    new AlertDialog.Builder(getActivity())
      .setTitle(selectedTrack.getName())
      .setItems(new String[]{getActivity().getString(R.string.txt_trackfilter_track_menu_delete)}, new DeleteTrackClickListener(this, selectedTrack))
      .show();
    return true;
  }

  /**
   * Flips one row's checked state, redraws, and puts the checked count into the action mode title
   * by replacing '%' in the string resource, e.g. three checked rows give a title containing 3.
   * When the count drops to 0, the action mode ends.
   */
  void toggleSelection(int position, int index)
  {
    adapter.getTrack(position, index).setActive(!adapter.getTrack(position, index).isActive());
    adapter.notifyDataSetChanged();
    actionMode.setTitle(getString(R.string.action_bar_track_selected).replace("%", String.valueOf(adapter.getCheckedCount())));
    if(adapter.getCheckedCount() == 0)
      actionMode.finish();
  }

  /**
   * Yes removes the track through RemoveTrackClickListener; No only closes the dialog.
   */
  void confirmDelete(TrackingSession selectedTrack)
  {
    new AlertDialog.Builder(getActivity())
      .setTitle(R.string.txt_confirmation)
      .setMessage(R.string.txt_tracking_history_confirm_delete)
      .setPositiveButton(R.string.txt_yes, new RemoveTrackClickListener(this, selectedTrack))
      .setNegativeButton(R.string.txt_no, null)
      .show();
  }

  public boolean isSelectionActive() { return actionMode != null; }

  /**
   * False before the adapter exists or when group 0 has no rows.
   */
  boolean hasTrackingData() { return (adapter != null) && (adapter.getChildrenCount(0) > 0); }

  /**
   * Starts multi-selection with the long-pressed row already checked, or returns false if a
   * selection is already running. The row is checked before the mode starts because
   * onCreateActionMode reads the checked count for its title.
   */
  final boolean beginSelection(int position, int index)
  {
    if(actionMode != null)
      return false;
    adapter.getTrack(position, index).setActive(true);
    adapter.notifyDataSetChanged();
    actionMode = ((ActionBarActivity)getActivity()).startSupportActionMode(this);
    return true;
  }

  /**
   * The tapped track is kept because onActivityResult needs its id after FriendInfo returns.
   */
  final void selectTrack(int position, int index)
  {
    selectedTrack = adapter.getTrack(position, index);
    startFriendInfo();
  }

  private void bindViews()
  {
    trackListView = (ExpandableListView)rootLayout.findViewById(R.id.track_list_expandable);
    listContainer = rootLayout.findViewById(R.id.track_list_expandable_container);
  }

  /**
   * Each listener holds this fragment and works through its package fields.
   */
  private void bindListeners()
  {
    trackListView.setOnChildClickListener(new ChildClickListener(this));
    trackListView.setOnItemLongClickListener(new ItemLongClickListener(this));
    trackListView.setOnTouchListener(new ListTouchListener(this));
  }

  /**
   * Opens FriendInfo with the track's id, status, name and formatted time under request code 1,
   * the code that onActivityResult handles.
   */
  private void startFriendInfo()
  {
    Intent intent = new Intent();
    intent.putExtra("frdAccountId", selectedTrack.getId());
    intent.putExtra("trackType", selectedTrack.getStatus());
    intent.putExtra("nickname", selectedTrack.getName());
    intent.putExtra("time", DateTimeUtils.formatDateTime(getActivity(), selectedTrack.getTimestamp()));
    // Coordinates are sent only when the session has a location and isRecent() is true. Otherwise
    // FriendInfo gets no latitude or longitude extras.
    boolean hasLocation = (selectedTrack.getLocation() != null) && selectedTrack.isRecent();
    if(hasLocation)
    {
      intent.putExtra("latitude", selectedTrack.getLocation().latitude);
      intent.putExtra("longitude", selectedTrack.getLocation().longitude);
    }
    intent.setClass(getActivity(), FriendInfo.class);
    startActivityForResult(intent, 1);
  }

  /**
   * Starts a current-location request with this fragment as the callback; both the success and
   * failure paths end in loadTracks, which makes this the refresh path after deletes, cancels and
   * responses.
   */
  final void requestCurrentLocation()
  {
    FusedLocationProvider locationProvider = new FusedLocationProvider(getActivity(), this, FusedLocationProvider.REQUEST_MODE.REQUEST_MODE_CURENT_LOCATION);
    locationProvider.startProvider();
  }

  /**
   * The list counts as at top when it has no visible children or its first visible child's top is
   * at 0; the pull gesture checks this on touch-down.
   */
  final boolean isListAtTop() { return (trackListView.getChildCount() == 0) || (trackListView.getChildAt(0).getTop() == 0); }

  /**
   * Uses the single-item message when exactly one row is checked and the plural message otherwise.
   */
  public void confirmDeleteSelected()
  {
    new AlertDialog.Builder(getActivity())
      .setTitle(R.string.txt_confirmation)
      .setMessage((adapter.getCheckedCount() == 1) ? R.string.txt_tracking_history_confirm_delete : R.string.txt_tracking_history_confirm_delete_selected)
      .setPositiveButton(R.string.txt_yes, new DeleteSelectedClickListener(this))
      .setNegativeButton(R.string.txt_no, null)
      .show();
  }

  /**
   * Cancel and respond callbacks both refresh the list from a new location request.
   */
  @Override
  public void onTrackingCancelled(int friendAccountId) { requestCurrentLocation(); }

  @Override
  public void onTrackingResponded(int responseType, int friendAccountId) { requestCurrentLocation(); }

  @Override
  public void showCancelTrackingError(AlertDialog dialog) { dialog.show(); }

  /**
   * Runs whenever the selection ends: unchecks all rows, clears actionMode so taps open details
   * again, restores navigation mode 2 on API 11 and above, and has the activity update its
   * connection-state UI.
   */
  @Override
  public void onDestroyActionMode(ActionMode mode)
  {
    adapter.clearChecked();
    actionMode = null;
    if(Build.VERSION.SDK_INT >= 11)
      ((ActionBarActivity)getActivity()).getSupportActionBar().setNavigationMode(2);
    ((BirdieViewApp)getActivity()).updateForConnectionState();
  }

  /**
   * Resets the stored new tracking requests and the badge of tab 0, then sends the accept or
   * decline for storeAccountId; onTrackingResponded then refreshes the list.
   */
  public void respondTrackingRequest(boolean isAccept, int storeAccountId)
  {
    LocalDatabase.resetNewTrackingRequests(getActivity());
    ((BirdieViewApp)getActivity()).setTabBadge(0, 1, R.drawable.ab_bottom_solid_dark_tab);
    int myAccountId = AppPreferences.getAccountId(getActivity());
    new RespondTrackingRequestTask(this, storeAccountId, myAccountId, isAccept, true).start();
  }

  /**
   * Switches navigation mode to 0 on API 11 and above, inflates the delete menu, titles the mode
   * with the checked count and hides the activity's popup.
   */
  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu)
  {
    actionMode = mode; // selecting already while leaving tab mode unselects the tab
    if(Build.VERSION.SDK_INT >= 11)
      ((ActionBarActivity)getActivity()).getSupportActionBar().setNavigationMode(0);
    mode.getMenuInflater().inflate(R.menu.track_menu, menu);
    mode.setTitle(getString(R.string.action_bar_track_selected).replace("%", String.valueOf(adapter.getCheckedCount())));
    ((BirdieViewApp)getActivity()).hidePopup();
    return true;
  }

  /**
   * Only the delete item is handled; it opens the confirmation, and the mode stays open until a
   * confirmed deletion finishes it.
   */
  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item)
  {
    switch(item.getItemId())
    {
      case R.id.menu_track_delete:
        confirmDeleteSelected();
        return true;
    }
    return false;
  }

  @Override
  public void showRespondDialog(AlertDialog dialog) { dialog.show(); }

  /**
   * Returning false tells the framework the menu was not changed.
   */
  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }

  public void finishActionMode() { if(actionMode != null) actionMode.finish(); }

  /**
   * Resets the query without submitting, removes focus and collapses the search item; each step is
   * skipped if the menu has not been prepared yet.
   */
  public void clearSearch()
  {
    if(searchView != null)
    {
      searchView.setQuery(null, false);
      searchView.clearFocus();
    }
    if(searchMenuItem != null)
      searchMenuItem.collapseActionView();
  }

  public void refreshLocation() { requestCurrentLocation(); }

  /**
   * Handles only RESULT_OK from FriendInfo's request 1: ACTION 1 sends a cancel-tracking request
   * for selectedTrack, ACTION 0 only refreshes, and a missing ACTION gives -1, which does nothing
   * except clear selectedTrack.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if(resultCode == -1)
    {
      switch(requestCode)
      {
        case 1:
          int responseType = data.getIntExtra("ACTION", -1);
          if(responseType == 1)
          {
            int myId = AppPreferences.getAccountId(getActivity());
            int friendId = selectedTrack.getId();
            new CancelTrackingRequest(this, myId, friendId, true).start();
          }
          else
          {
            if(responseType == 0)
              requestCurrentLocation();
          }
          selectedTrack = null;
          break;
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  /**
   * Inflates the layout, wires views and listeners, then requests a location; the list stays empty
   * until the location callback runs loadTracks.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    MemoryInspector.logMemoryUsage("memory", "TrackListFragment onCreateView");
    rootLayout = (FrameLayout)inflater.inflate(R.layout.fragment_track_list, container, false);

    bindViews();
    bindListeners();
    requestCurrentLocation();
    return rootLayout;
  }

  /**
   * Releases the adapter and data set, then nulls the view and state references, so location
   * callbacks that arrive later stop at the null check in loadTracks.
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    MemoryInspector.logMemoryUsage("memory", "TrackListFragment onDestroy begin");
    if(adapter != null)
      adapter.release();
    if(trackDataLoader != null)
      trackDataLoader.release();

    rootLayout = null;
    trackListView = null;
    listContainer = null;
    adapter = null;
    actionMode = null;
    searchMenuItem = null;
    searchView = null;
    selectedTrack = null;

    System.gc();
    MemoryInspector.logMemoryUsage("memory", "TrackListFragment onDestroy end");
  }

  /**
   * The search is cleared only when the fragment is hidden; showing it again leaves the search as
   * it is.
   */
  @Override
  public void onHiddenChanged(boolean hidden)
  {
    super.onHiddenChanged(hidden);
    if(hidden)
    {
      clearSearch();
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    MemoryInspector.logMemoryUsage("memory", "TrackListFragment onPause begin");
  }

  /**
   * Looks up the search item each time the menu is prepared and attaches a new
   * SearchQueryListener; if the item is missing, searchMenuItem becomes null while searchView
   * keeps its earlier value.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu)
  {
    super.onPrepareOptionsMenu(menu);
    searchMenuItem = ((SupportMenuItem)menu.findItem(R.id.appbar_search));
    if(searchMenuItem != null)
    {
      searchView = (SearchView)MenuItemCompat.getActionView(searchMenuItem);
      searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    MemoryInspector.logMemoryUsage("memory", "TrackListFragment onResume begin");
  }

  @Override
  public void onStart()
  {
    super.onStart();
    MemoryInspector.logMemoryUsage("memory", "TrackListFragment onStart begin");
  }

  @Override
  public void onStop()
  {
    super.onStop();
    MemoryInspector.logMemoryUsage("memory", "TrackListFragment onStop begin");
  }

  /**
   * A null fix falls back to 0.0, 0.0, the same coordinates that failedGetCurrentLocation passes,
   * so the list is loaded either way.
   */
  @Override
  public void successGetCurrentLocation(Location currentLocation)
  {
    double latitude = 0.0D;
    double longitude = 0.0D;
    if(currentLocation != null)
    {
      latitude = currentLocation.getLatitude();
      longitude = currentLocation.getLongitude();
    }
    loadTracks(latitude, longitude);
  }

  @Override
  public void failedGetCurrentLocation() { loadTracks(0.0D, 0.0D); }
}
