/*
 * Shows the device's own position on a map and shares it as an address. When the fragment becomes
 * visible, my-location updates start if a GPS or network provider is on; otherwise a
 * non-cancelable dialog asks about opening location settings, and that screen's result is checked
 * again in onActivityResult. Updates stop whenever this fragment or its "Location" parent is
 * hidden, and on onStop. Sharing geocodes the current fix; the AddressCallback results either open
 * ShareLocationWith or show a no-address dialog. The camera target and zoom are saved in onDestroy
 * and restored in onCreateView.
 */
package app.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import common.AddressCallback;
import common.AddressGeocodeTask;
import common.AppPreferences;
import common.view.ShareLocationWith;

import garvelix.memory.MemoryInspector;

public class MyLocation extends Fragment implements LocationListener, AddressCallback
{
	private GoogleMap map;

	private AlertDialog gpsDialog;

	private View view;

	private LocationManager locationManager;

	/**
	 * Not read anywhere in this class.
	 */
	boolean enabled = false;

	/**
	 * Fits the zoom to the fix accuracy and the smaller map side in dp minus 32, clamped to [2,
	 * 21]. For example, at latitude 0 with accuracy 100 and a 1080x1920 px view at density 3, the
	 * side is 360 - 32 = 328, giving log2(4.007502E07 * 328 / 200) - 8 ≈ 25.97 - 8 ≈ 17.97. Any
	 * exception, such as a missing map view, leaves the default of 15.
	 */
	private float computeZoom(final double latitude, final float accuracy)
	{
		float zoom = 15f;

		try
		{
			final SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

			final int width = mapFragment.getView().getWidth();
			final int height = mapFragment.getView().getHeight();

			final DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			final float density = metrics.density;
			final int tileSize = (int) (Math.min(width, height) / density) - 32;
			zoom = (float) (Math.log(4.007502E07 * Math.cos(Math.toRadians(latitude)) / (2f * accuracy / tileSize)) / Math.log(2f) - 8);
			zoom = Math.max(zoom, 2f);
			zoom = Math.min(zoom, 21f);
		}
		catch (final Exception e)
		{
		}
		return zoom;
	}

	void moveCamera(final Location location, final boolean animated)
	{
		if (location != null)
		{
			final LatLng point = new LatLng(location.getLatitude(), location.getLongitude());

			float zoom = computeZoom(location.getLatitude(), location.getAccuracy());
			// The zoom is capped at 15, so a computed 17.97 becomes 15; the accuracy fit can only
			// zoom out further than that.
			zoom = Math.min(15f, zoom);

			if (animated)
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, zoom));
			else
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, zoom));
		}
	}

	/**
	 * Reads the map's current fix again here, so the coordinates sent are those at callback time,
	 * not those that were geocoded.
	 */
	private void shareLocation(final String address)
	{
		final Intent i = new Intent();
		i.setClass(getActivity(), ShareLocationWith.class);
		i.putExtra("address", address);
		i.putExtra("latitude", map.getMyLocation().getLatitude());
		i.putExtra("longitude", map.getMyLocation().getLongitude());
		startActivity(i);
	}

	private void initViews()
	{
		map = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

		// Built once per view and non-cancelable, so the user must choose yes or no.
		// openLocationSettings uses request code 0, which onActivityResult checks.
		gpsDialog = new AlertDialog.Builder(getActivity())
		.setMessage(R.string.enable_location_services)
		.setPositiveButton(R.string.yes, new MyLocationSettingsListener(this))
		.setNegativeButton(R.string.no, new MyLocationStopListener(this))
		.setCancelable(false)
		.create();
	}

	private void setMapListener()
	{
		map.setOnMyLocationChangeListener(new MyLocationUpdateListener(this));
	}

	/**
	 * Restores the camera that onDestroy saved in AppPreferences.
	 */
	private void restoreSavedPosition()
	{
		final double latitude = AppPreferences.getLatitude(getActivity());
		final double longitude = AppPreferences.getLongitude(getActivity());
		final float zoomLevel = AppPreferences.getZoomLevel(getActivity());

		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));
	}

	/**
	 * Does nothing when the map has no fix yet. Otherwise the geocode answers through
	 * onAddressFound or onAddressNotFound.
	 */
	private void shareCurrentLocation()
	{
		final Location myLocation = map.getMyLocation();
		if (myLocation != null)
		{
			final AddressGeocodeTask geocodeTask = new AddressGeocodeTask(getActivity(), myLocation, 0.0, 0.0, this);
			geocodeTask.runTask();
		}
	}

	/**
	 * The isShowing check avoids stacking the same dialog on repeated resumes.
	 */
	private void showGpsDialog()
	{
		if (!gpsDialog.isShowing())
			gpsDialog.show();
	}

	final void openLocationSettings()
	{
		startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
	}

	private void updateLocationState()
	{
		if (isLocationEnabled())
			startLocationUpdates();
		else
			showGpsDialog();
	}

	private boolean isLocationEnabled()
	{
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Turns off the map's my-location layer. Below API 14, it also unregisters the LocationManager
	 * listener added in startLocationUpdates.
	 */
	public void stopLocationUpdates()
	{
		map.setMyLocationEnabled(false);

		if (Build.VERSION.SDK_INT < 14)
			locationManager.removeUpdates(this);
	}

	@Override
	public void onAddressFound(final String address)
	{
		shareLocation(address);
	}

	@Override
	public void onLocationChanged(final Location location)
	{
	}

	@Override
	public void onProviderDisabled(final String provider)
	{
	}

	/**
	 * Returns quietly when both providers are off. Below API 14, it also seeds the empty
	 * onLocationChanged with the last known fix of the best enabled provider and requests updates
	 * every 5000 ms with no minimum distance.
	 */
	public void startLocationUpdates()
	{
		if (!isLocationEnabled())
			return;

		map.setMyLocationEnabled(true);

		if (Build.VERSION.SDK_INT < 14)
		{
			final Criteria criteria = new Criteria();
			final String providerName = locationManager.getBestProvider(criteria, true);
			final Location lastKnownLocation = locationManager.getLastKnownLocation(providerName);
			if (lastKnownLocation != null)
				onLocationChanged(lastKnownLocation);
			locationManager.requestLocationUpdates(providerName, 5000, 0, this);
		}
	}

	@Override
	public void onAddressNotFound()
	{
		new AlertDialog.Builder(getActivity()).setTitle(R.string.no_address).setMessage(R.string.no_address_details).setPositiveButton(R.string.yes, null).show();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Comes back from the settings screen. If location is still off, updates are stopped and a
		// short toast is shown instead of the dialog.
		if (requestCode == 0)
			if (isLocationEnabled())
				startLocationUpdates();
			else
			{
				stopLocationUpdates();
				Toast.makeText(getActivity(), R.string.could_not_access_location, Toast.LENGTH_SHORT).show();
			}
	}

	@Override
	public void onCreate(final Bundle bundle)
	{
		super.onCreate(bundle);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		MemoryInspector.logMemoryUsage("memory", "MyLocationFragment onCreateView");

		// A view from an earlier onCreateView may still be attached, so it is removed from its old
		// parent before a new one is inflated.
		if (view != null)
		{
			final ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}

		try
		{
			view = inflater.inflate(R.layout.my_location, container, false);
		}
		catch (final Exception e)
		{
			// After a failed inflate, view keeps its previous value, possibly null, and the setup
			// below still runs.
			Log.e("Exception", e.toString());
		}

		// The map must exist before the listener is attached and the saved camera is restored.
		initViews();
		setMapListener();
		restoreSavedPosition();

		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "MyLocationFragment onDestroy begin");
		if (map != null)
		{
			// The coordinates are stored as floats, so restoreSavedPosition gets back slightly
			// rounded values.
			AppPreferences.setLatitude(getActivity(), (float) map.getCameraPosition().target.latitude);
			AppPreferences.setLongitude(getActivity(), (float) map.getCameraPosition().target.longitude);
			AppPreferences.setZoomLevel(getActivity(), map.getCameraPosition().zoom);
		}
		MemoryInspector.logMemoryUsage("memory", "MyLocationFragment onDestroy end");
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		MemoryInspector.logMemoryUsage("memory", "MyLocationFragment onDestroyView");
	}

	@Override
	public void onHiddenChanged(final boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (hidden)
			stopLocationUpdates();
		else
			updateLocationState();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.share_location:
				shareCurrentLocation();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MemoryInspector.logMemoryUsage("memory", "MyLocationFragment onPause begin");
	}

	@Override
	public void onProviderEnabled(final String provider)
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MemoryInspector.logMemoryUsage("memory", "MyLocationFragment onResume begin");

		// Updates run only when both this fragment and the activity fragment tagged "Location" are
		// visible.
		Fragment parentFragment = getActivity().getSupportFragmentManager().findFragmentByTag("Location");

		if (isHidden() || parentFragment.isHidden())
			stopLocationUpdates();
		else
			updateLocationState();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "MyLocationFragment onStart begin");

	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras)
	{
	}

	@Override
	public void onStop()
	{
		super.onStop();

		// Updates stop on every onStop, whatever the visibility.
		stopLocationUpdates();

		MemoryInspector.logMemoryUsage("memory", "MyLocationFragment onStop begin");
	}

}
