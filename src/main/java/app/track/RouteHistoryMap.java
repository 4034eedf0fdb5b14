/*
 * Shows one account's location history between a start and end time on a Google Map: numbered
 * markers for one loaded list of points, a faint line through every point of a second list, and a
 * camera fitted around the markers. The first display waits for window focus. A new range comes
 * back from SetHistoryRange and is redrawn with an animated camera. Selecting a marker with its
 * info window open reveals menu items that route to it or geocode it and share it, and
 * pendingAction decides what happens to the geocoded address. Sync callbacks for the shown account
 * return to BirdieViewApp.
 */
package app.track;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.drabevio.BirdieViewApp;

import app.track.select.RouteLocationList;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import common.AddressCallback;
import common.AddressGeocodeTask;
import common.AppPreferences;
import common.DateTimeUtils;
import common.view.BasicActionBarActivity;
import common.view.ShareLocationWith;

import java.util.ArrayList;

import model.LocationUpdate;

import garvelix.memory.MemoryInspector;

public class RouteHistoryMap extends BasicActionBarActivity implements GoogleMap.CancelableCallback,
		GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, AddressCallback
{
	/**
	 * Which follow-up runs once onAddressFound gets a geocoded address for the selected marker.
	 */
	static enum ACTION
	  {
	    DIRECTIONS, SHARE
	  }

	private GoogleMap map;
	/**
	 * Marker whose position the route and share items use. It is null when none is picked, which
	 * hides those items in onPrepareOptionsMenu. onMarkerClick and selectFirstMarker set it, and
	 * reloadRoutes clears it.
	 */
	private Marker selectedMarker;

	private int accountId;
	private String nickname;
	private String startTime;
	private String endTime;
	private boolean isFreeAccount;

	private boolean pendingInitialFit; // show the route once the window gets focus
	/**
	 * Set before a geocode starts and read by onAddressFound to choose directions or sharing.
	 */
	ACTION pendingAction;

	private RouteLocationList routeLoader;
	private ArrayList<LocationUpdate> routePoints; // points for markers + camera
	private ArrayList<LocationUpdate> fullRoute;   // points for the polyline
	/**
	 * Markers in the same order as routePoints, so index 0 is the start marker that
	 * selectFirstMarker picks.
	 */
	private ArrayList<Marker> markers;

	private final int offset = 0;


	/**
	 * Asks before routing. The OK listener gets the coordinates, and the No button just closes the
	 * dialog.
	 */
	private void showLocationDialog(double latitude, double longitude)
	{
		// ask before routing to the given position
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.check_availability)
		.setMessage(R.string.get_route)
		.setPositiveButton(R.string.ok, new RouteDirectionsClickListener(this, latitude, longitude))
		.setNegativeButton(R.string.no, null);

		dialog.show();
	}

	// Show route for the selected range
	private void showRoute(boolean isFirstOpen)
	{
		// With no points nothing is drawn and fitCamera is skipped, since building bounds from no
		// points would throw. The selection stays null, so the refreshed menu hides the route and
		// share items.
		if (routePoints.isEmpty())
		{
			supportInvalidateOptionsMenu();
			showNoRouteDialog();
		}
		else
		{
			addMarkers();
			drawPolyline();
			fitCamera(isFirstOpen);
		}
	}

	/**
	 * Hands the geocoded address and the selected marker's coordinates to ShareLocationWith, so
	 * selectedMarker must still be set when the geocode answers.
	 */
	private void shareLocation(String address)
	{
		Intent intent = new Intent();
		intent.setClass(this, ShareLocationWith.class);
		intent.putExtra("address", address);
		intent.putExtra("latitude", selectedMarker.getPosition().latitude);
		intent.putExtra("longitude", selectedMarker.getPosition().longitude);

		startActivity(intent);
	}

	/**
	 * Fits the camera to the box around every marker point. newLatLngBounds needs the map view
	 * already laid out, which is why the first call waits for window focus. The padding is in
	 * pixels, read from a dimension resource.
	 */
	private void fitCamera(boolean isFirstOpen)
	{
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

		for (LocationUpdate place : routePoints)
			boundsBuilder.include(place.getLocation());

		LatLngBounds routeBounds = boundsBuilder.build();

		// padding around the route with the camera update
		int paddingDp = getResources().getDimensionPixelSize(R.dimen.route_map_padding);

		// moveCamera is immediate, so the first marker is selected right away. animateCamera
		// reports through onFinish or onCancel, which select it once the animation ends or is
		// interrupted.
		if (isFirstOpen)
		{
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(routeBounds, paddingDp));
			selectFirstMarker();
		}
		else
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(routeBounds, paddingDp), this);
	}

	/**
	 * Builds a maps directions URI with an empty start and the URL-encoded address as destination,
	 * then targets the maps app's activity directly instead of offering a chooser.
	 */
	private void openDirections(String address)
	{
		final String uriString = "http://maps.google.com/maps?saddr=&daddr=" + Uri.encode(address);
		final Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriString));
		i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		startActivity(i);
	}

	private void readExtras()
	{
		map = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.routeHistoryMap)).getMap();

		accountId = getIntent().getIntExtra("frdAccountId", -1);
		nickname = getIntent().getStringExtra("nickname");
		startTime = getIntent().getStringExtra("startTime");
		endTime = getIntent().getStringExtra("endTime");
		// The free flag is fixed here and passed to both loaders; the range menu item checks the
		// preference again each time.
		isFreeAccount = AppPreferences.getAccountType(this).equals("free");

		// first route display waits for window focus
		pendingInitialFit = true;

		// reloadRoutes needs map set above, as it clears the map first; drawing waits until
		// onWindowFocusChanged.
		reloadRoutes();
	}

	private void bindMapListeners()
	{
		map.setOnMarkerClickListener(this);
		map.setOnInfoWindowClickListener(this);
		map.setOnMapClickListener(this);
	}

	private void setupActionBar()
	{
		// display back button on actionbar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// API level >= 14 (4.0) only
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			actionBar.setHomeButtonEnabled(true);

		map.getUiSettings().setZoomControlsEnabled(false);
		// custom infowindow
		map.setInfoWindowAdapter(new RouteInfoWindowAdapter(this));
	}

	/**
	 * Shown instead of the range picker for free accounts; OK hands over to
	 * RouteHistoryClickListener.
	 */
	private void showUpgradeDialog()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.upgrade_premium)
		.setMessage(R.string.premium_route_history_desc)
		.setPositiveButton(R.string.ok, new RouteHistoryClickListener(this));

		dialog.show();
	}

	private void showEmptyDialog()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.no_detail_address)
		.setMessage(R.string.address_not_found)
		.setPositiveButton(R.string.ok, null);

		dialog.show();
	}

	private void showNoRouteDialog()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.route_details)
		.setMessage(R.string.no_route)
		.setPositiveButton(R.string.ok, null);

		dialog.show();
	}

	/**
	 * Needs at least one marker. Every caller runs only after fitCamera, which runs only when
	 * routePoints is not empty. The menu refresh then shows the route and share items for the now
	 * open info window.
	 */
	private void selectFirstMarker()
	{
		selectedMarker = markers.get(0);
		selectedMarker.showInfoWindow();

		supportInvalidateOptionsMenu();
	}

	/**
	 * Reloads both point lists for the current account and range. map.clear removes old markers
	 * and lines first, so onActivityResult can redraw without stacking routes. The selection is
	 * reset because the cleared markers are gone.
	 */
	private void reloadRoutes()
	{
		map.clear(); // clear the map before adding found markers
		selectedMarker = null;

		routePoints = new ArrayList<LocationUpdate>();
		fullRoute = new ArrayList<LocationUpdate>();
		markers = new ArrayList<Marker>();

		// points for markers and camera fitting
		if (routeLoader != null)
			routeLoader.release();
		// The first loader, with last argument true, supplies routePoints and is released at once.
		// The second, with false, supplies fullRoute and stays in routeLoader until the next
		// reload or onDestroy releases it.
		routeLoader = new RouteLocationList(getApplicationContext(), accountId, startTime, endTime, isFreeAccount, true);
		routePoints = routeLoader.getPlaces();
		routeLoader.release();

		// points for the polyline
		routeLoader = new RouteLocationList(getApplicationContext(), accountId, startTime, endTime, isFreeAccount, false);
		fullRoute = routeLoader.getPlaces();
	}

	// Add markers for found routes
	private void addMarkers()
	{
		// indexOf gives each point's position for its icon and label. If the same point occurs
		// twice, both copies get the first position's number.
		for (LocationUpdate place : routePoints) // iterate through each address detail
		{
			Marker newMarker;
			int icon;

			if ((routePoints.indexOf(place) != 0) && (routePoints.indexOf(place) == routePoints.size() - 1))
				icon = R.drawable.ic_map_marker_square;

			// For three points, index 0 gets the start icon, index 1 the square and index 2 the
			// plain marker, labelled 1, 2 and 3. A single point gets only the start icon.
			if (routePoints.indexOf(place) == 0)
				icon = R.drawable.ic_map_marker_start;
			else if (routePoints.indexOf(place) == routePoints.size() - 1)
				icon = R.drawable.ic_map_marker;
			else
				icon = R.drawable.ic_map_marker_square;

			// Every marker shares the nickname title; the snippet shows the point's time formatted
			// for display.
			newMarker = map.addMarker(new MarkerOptions()
			.position(place.getLocation())
			.title(nickname)
			.snippet(DateTimeUtils.formatDateTime(getApplicationContext(), place.getTime()))
			.icon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(icon, routePoints.indexOf(place) + 1))));

			markers.add(newMarker);
		}
	}

	// Begin to draw lines for route details
	private void drawPolyline()
	{
		LatLng origin = null;
		LatLng destination = null;

		// Adds one two-point polyline per consecutive pair in fullRoute. Five points make four
		// segments, and zero or one point draws nothing.
		for (LocationUpdate place : fullRoute)
		{
			PolylineOptions rectLine = null;

			if (origin != null)
			{
				destination = place.getLocation();

				// Alpha 64 of 255 makes the blue line about a quarter opaque.
				rectLine = new PolylineOptions().add(origin, destination).color(Color.argb(64, 0, 0, 255));
				map.addPolyline(rectLine);
				origin = destination;
			}
			else
				origin = place.getLocation();
		}
	}

	/**
	 * Request code 0 is what onActivityResult matches to apply the returned range.
	 */
	final void openRangePicker()
	{
		Intent intent = new Intent();
		intent.setClass(this, SetHistoryRange.class);
		intent.putExtra("frdAccountId", accountId);

		startActivityForResult(intent, 0);
	}

	private void goToBirdieView()
	{
		// clean reached activity stack
		Intent intent = new Intent(this, BirdieViewApp.class);
		// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing BirdieViewApp and
		// delivers the intent to that instance instead of creating a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	// set marker view icon and text
	public Bitmap createMarkerIcon(int iconId, int pos)
	{
		// Renders the marker layout offscreen into a bitmap. It inflates into a detached
		// RelativeLayout, measures with no size limits, lays out at the measured size and draws
		// onto an ARGB_8888 canvas. The layout must measure to a non-zero size, since createBitmap
		// rejects zero dimensions.
		RelativeLayout relativeLayout = new RelativeLayout(this);

		View markerView = LayoutInflater.from(this).inflate(R.layout.marker, relativeLayout, true);

		ImageView markerIcon = (ImageView)markerView.findViewById(R.id.markerIcon);
		TextView markerPosView  = (TextView)markerView.findViewById(R.id.markerPos);

		markerPosView.setTextSize(18);

		markerIcon.setImageResource(iconId);
		markerPosView.setText(String.valueOf(pos));

		//Setting layout parameters
		relativeLayout.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
		// Pre-measure the view so that height and width don't remain null.
		relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		//Assign a size and position to the view and all of its descendants
		relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());

		//Create the bitmap
		Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		//Create a canvas to draw on the bitmap
		Canvas canvas = new Canvas(bitmap);

		//Render this view (marker view) to the given Canvas
		relativeLayout.draw(canvas);
		return bitmap;
	}

	/**
	 * This and the other sync callbacks below leave for BirdieViewApp only when the request is for
	 * the account being shown; others are ignored.
	 */
	@Override
	public void onLoadFailed(int requestId, AlertDialog dialog)
	{
		if (accountId == requestId)
			goToBirdieView();
	}

	@Override
	public void onMapClick(LatLng point)
	{
		// A map tap closes the open info window, so refreshing the menu hides the route and share
		// items.
		supportInvalidateOptionsMenu();
	}

	// show short context menu
	@Override
	public void onInfoWindowClick(Marker markerPos)
	{
		// Opens the menu, where route and share are visible for this marker's open info window.
		openOptionsMenu();
	}

	@Override
	public void onAddressFound(String address)
	{
		// pendingAction is set before the geocode starts, so it names the action the user picked
		// for this address.
		switch (pendingAction)
		{
			case DIRECTIONS:
				openDirections(address);

				break;
			case SHARE:
				shareLocation(address);
				break;
		}
	}

	@Override
	public void onLatestLoaded(int requestId)
	{
		// Runs the base handling first, then leaves only if the update was for the shown account.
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

	// callback on marker clicked event
	@Override
	public boolean onMarkerClick(Marker markerPos)
	{
		// Selection follows the tapped marker, and the menu refresh shows its route and share
		// items.
		selectedMarker = markerPos;
		selectedMarker.showInfoWindow();

		supportInvalidateOptionsMenu();
		// Returning false keeps the map's default handling, which also opens the info window and
		// moves the camera to the marker.
		return false;
	}

	@Override
	public void onRecordsSynced(int requestId)
	{
		super.onRecordsSynced(requestId);

		if (accountId == requestId)
			goToBirdieView();
	}

	// reset selection after responding to fitting camera update
	@Override
	public void onFinish()
	{
		// Reached only after animateCamera from fitCamera, so markers is not empty.
		selectFirstMarker();
	}


	@Override
	public void onAddressNotFound()
	{
		showEmptyDialog();
	}

	// reset selection after responding to cancelled camera update
	@Override
	public void onCancel()
	{
		selectFirstMarker();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode)
		{
			// Code 0 comes from openRangePicker. On RESULT_OK the returned extras hold the new
			// range; any other result leaves the current route.
			case (0) :

				if(resultCode == RESULT_OK)
				{
					startTime = data.getExtras().getString("startTime");
					endTime = data.getExtras().getString("endTime");

					reloadRoutes();
					// false animates the camera instead of waiting for window focus, which the
					// activity already has.
					showRoute(false);
				}

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_history_map);

		// readExtras comes first because it sets map, which the next two calls use.
		readExtras();
		bindMapListeners();
		setupActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.map_options, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "RouteHistoryMapActivity onDestroy begin");

		// Releases the loader kept from reloadRoutes.
		if (routeLoader != null)
			routeLoader.release();

		map = null;
		selectedMarker = null;
		nickname = null;
		startTime = null;
		endTime = null;
		routeLoader = null;
		routePoints = null;
		markers = null;

		System.gc();
		MemoryInspector.logMemoryUsage("memory", "RouteHistoryMapActivity onDestroy end");
	}

	// action when an option is selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// handle item selection
		switch (item.getItemId())
		{
			case R.id.openRouteDialog:
				// Reads the account type again rather than using isFreeAccount, so a change since
				// onCreate is seen here.
				if (AppPreferences.getAccountType(this).equals("free"))
					showUpgradeDialog();
				else
					openRangePicker();
				break;
			case R.id.route:
				// selectedMarker is non-null here because onPrepareOptionsMenu hides this item
				// when nothing is selected.
				showLocationDialog(selectedMarker.getPosition().latitude, selectedMarker.getPosition().longitude);
				break;
			case R.id.shareLocation:
				// Set before starting the geocode so onAddressFound shares the address.
				pendingAction = ACTION.SHARE;
				new AddressGeocodeTask(this, null, selectedMarker.getPosition().latitude, selectedMarker.getPosition().longitude).runTask();
				break;
			case android.R.id.home: // back button pressed
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MemoryInspector.logMemoryUsage("memory", "RouteHistoryMapActivity onPause begin");
	}

	// right before the options menu shown.
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Route and share are shown only while a marker is selected and its info window is open.
		// Each supportInvalidateOptionsMenu call in this class re-runs this check.
		if (selectedMarker == null)
		{
			menu.findItem(R.id.route).setVisible(false);
			menu.findItem(R.id.shareLocation).setVisible(false);
		}
		else
		{
			menu.findItem(R.id.route).setVisible(selectedMarker.isInfoWindowShown());
			menu.findItem(R.id.shareLocation).setVisible(selectedMarker.isInfoWindowShown());
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MemoryInspector.logMemoryUsage("memory", "RouteHistoryMapActivity onResume begin");
	}

	@Override
	public void onStart()
	{
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "RouteHistoryMapActivity onStart begin");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		MemoryInspector.logMemoryUsage("memory", "RouteHistoryMapActivity onStop begin");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Runs the first draw once, on the first focus gain after onCreate, when the map has a
		// size for newLatLngBounds. Clearing the flag keeps later focus changes from redrawing.
		if (pendingInitialFit && hasFocus)
		{
			showRoute(true);
			pendingInitialFit = false;
		}
	}

	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		// For ACTION_VIEW launches, such as the one from openDirections, the inherited
		// launchingActivity2 flag is cleared after the launch.
		if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(Intent.ACTION_VIEW))
			launchingActivity2 = false;
	}
}
