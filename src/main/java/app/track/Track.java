package app.track;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.drabevio.BirdieViewApp;

import app.api.FriendEntry;
import app.api.FriendListListener;
import app.api.GetFriendListRequest;
import app.api.GetUnconfirmedRequestsTask;
import app.api.UnconfirmedRequests;
import app.api.UnconfirmedRequestsListener;

import common.AppPreferences;
import common.LocalDatabase;

import java.util.LinkedList;

import garvelix.memory.MemoryInspector;

/**
 * Tracking tab. It swaps a list child and a map child inside R.id.container and shows progress
 * until both the friend list and the unconfirmed requests have finished loading.
 */
public class Track extends Fragment implements FriendListListener, UnconfirmedRequestsListener
{
	private View rootView;

	private ProgressBar progressBar;
	TrackList trackList;
	TrackMap trackMap;

	private final BroadcastReceiver trackingReceiver = new TrackRefreshReceiver(this);

	/**
	 * routesLoaded is set by the friend list callbacks and mapLoaded by the unconfirmed request
	 * callbacks.
	 */
	boolean mapShown;
	boolean routesLoaded;
	boolean mapLoaded;

	private void switchView(boolean showMap)
	{
		FragmentTransaction ft = getFragmentManager().a();

		ft.b(showMap ? trackList : trackMap);
		ft.c(showMap ? trackMap : trackList);

		ft.b();

		// mapShown selects the menu in onCreateOptionsMenu and the visible child in
		// addMapFragment.
		mapShown = showMap;
	}

	private void createFragments()
	{
		// create fragments
		trackList = new TrackList();
		trackMap = new TrackMap();

		progressBar = (ProgressBar)rootView.findViewById(R.id.progressBarTracking);
	}

	// by default, add trackList as base fragment
	private void addListFragment()
	{
		FragmentTransaction ft = getActivity().getSupportFragmentManager().a();

		ft.a(R.id.container, trackList, "list");
		ft.c(trackList);
		ft.b();

		// set activity var
		mapShown = false;
	}

	// show hidden/remove trackMap at runtime
	private void addMapFragment()
	{
		FragmentTransaction ft = getActivity().getSupportFragmentManager().a();

		// Runs only while the map child is detached, so repeated resumes add it once. Visibility
		// follows mapShown.
		if (!trackMap.isAdded())
		{
			ft.a(R.id.container, trackMap, "map");

			if (mapShown)
			{
				ft.c(trackMap);
				ft.b(trackList);
			}
			else
			{
				ft.c(trackList);
				ft.b(trackMap);
			}
			ft.b();
		}
	}

	private void removeMapFragment()
	{
		// only below API level 14
		if (android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction tran = fm.a();

		    if (fm.a("map") != null)
		    {
		        tran.a(fm.a("map"));
		        tran.c();
		    }
		}
	}

	private void openInvite()
	{
		Intent intent = new Intent();
		intent.setClass(getActivity(), TrackInvite.class);

		startActivityForResult(intent, 1);
	}

	private void hideProgressIfDone()
	{
		// Each flag is set by both the success and the failure callback, so progress ends however
		// each request finishes. Both flags reset for the next refresh.
		if (routesLoaded && mapLoaded)
		{
			routesLoaded = false;
			mapLoaded = false;
			progressBar.setVisibility(View.GONE);

			// both loads finished, refresh list and map
			trackList.refreshLocation();
			trackMap.reloadMarkers();
		}

		// broadcast the count of new tracking requests as badge
		int sum = LocalDatabase.sumNewTrackingRequests(getActivity());

		// This action is also in the filter registered in onCreate, so this fragment receives its
		// own broadcast.
		Intent intent = new Intent("garvelix.drabevio.TRACKING_CANCEL_RECEIVED");
		intent.putExtra("badge", sum);

		getActivity().sendBroadcast(intent);
	}

	@Override
	public void onFriendListFailed()
	{
		routesLoaded = true;
		hideProgressIfDone();
	}

	@Override
	public void onRequestsLoaded(UnconfirmedRequests result)
	{
		mapLoaded = true;
		hideProgressIfDone();
	}

	@Override
	public void onFriendListLoaded(LinkedList<FriendEntry> result)
	{
		routesLoaded = true;
		hideProgressIfDone();
	}

	@Override
	public void onLoadFailed()
	{
		mapLoaded = true;
		hideProgressIfDone();
	}

	// callback for fragment relative width in activity
	public int getMapWidth()
	{
		return rootView.findViewById(R.id.container).getWidth();
	}

	// callback for fragment relative height in activity
	public int getMapHeight()
	{
		return rootView.findViewById(R.id.container).getHeight();
	}

	public boolean isLoading()
	{
		return this.progressBar.getVisibility()==View.VISIBLE;
	}

	// check active followers availability
	public boolean hasTrackingData()
	{
		return trackList != null ? trackList.hasTrackingData() : false;
	}

	public void refreshTracking()
	{
		// the progress bar may not exist yet
		if (this.progressBar!=null)
			this.progressBar.setVisibility(View.VISIBLE);

		int accountId = AppPreferences.getAccountId(getActivity());

		// GetUnconfirmedRequests at the same time with loading local friend list
		new GetFriendListRequest(this, accountId, false).start();
		new GetUnconfirmedRequestsTask(this, accountId, false).start();
	}

	// refresh track list after an invite
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				// Request code 1 comes from openInvite.
				case 1:
					trackList.refreshLocation();
					break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// add intent filter here
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("garvelix.drabevio.TRACKING_REQUEST_RECEIVED");
		intentFilter.addAction("garvelix.drabevio.TRACKING_REPLY_RECEIVED");
		intentFilter.addAction("garvelix.drabevio.TRACKING_CANCEL_RECEIVED");
		intentFilter.addAction("garvelix.drabevio.TRACKING_STOP_RECEIVED");
		intentFilter.addAction("garvelix.drabevio.TRACKING_NEW_LOCATION_RECEIVED");
		intentFilter.addAction("garvelix.drabevio.ACCOUNT_TYPE_CHANGE");
		intentFilter.addAction("garvelix.drabevio.CURRENT_LOCATION");
		intentFilter.addAction("garvelix.drabevio.REFRESH_TRACKING_PAGE");
		intentFilter.addAction("garvelix.drabevio.GO_FOREGROUND");

		// Registered here and unregistered in onDestroy, so the receiver stays active while the
		// tab is hidden.
		getActivity().registerReceiver(trackingReceiver, intentFilter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// No menu is built until onCreateView has created both children.
		if (trackMap==null || trackList==null)
			return;

		if (!mapShown)
			inflater.inflate(R.menu.track_options, menu);
		else
			inflater.inflate(R.menu.track_map_options, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	  // Inflate the layout for this fragment
		MemoryInspector.logMemoryUsage("memory", "Track onCreateView");
		// Without a container, no view or children are created and no refresh starts.
		if (container==null)
		    return null;

		rootView = inflater.inflate(R.layout.track_fragment, container, false);

		createFragments();
		addListFragment();

		refreshTracking();

		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "Track onDestroy begin");

		getActivity().unregisterReceiver(trackingReceiver);

		rootView = null;
		progressBar = null;
		trackList = null;
		trackMap = null;

		System.gc();
		MemoryInspector.logMemoryUsage("memory", "Track onDestroy end");
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);

		if (hidden)
		{
			// Hiding the tab ends any list action mode and search before the map child may be
			// removed.
			trackList.finishActionMode();
			trackList.clearSearch();

			removeMapFragment();
		}
		else
			addMapFragment();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        // Handle item selection
        switch (item.getItemId())
        {
	        case R.id.list_tracking:
	        	switchView(true);
	            break;
	        case R.id.map_tracking:
	        	switchView(false);
	            break;
	        case R.id.add_tracking:
	        	openInvite();
	            break;
        }
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MemoryInspector.logMemoryUsage("memory", "Track onPause begin");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MemoryInspector.logMemoryUsage("memory", "Track onResume begin");
		addMapFragment();

		// when shown, reset new tracking requests and the tab icon
		if (!isHidden())
		{
			LocalDatabase.resetTrackingRequestNew(getActivity());
			((BirdieViewApp) getActivity()).setTabBadge(0, 1, R.drawable.ic_tab_map);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "Track onStart begin");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		MemoryInspector.logMemoryUsage("memory", "Track onStop begin");

		removeMapFragment();
	}
}
