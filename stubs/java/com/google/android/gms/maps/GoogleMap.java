// Stand-in for Google Play services' GoogleMap: a map kept in memory inside SupportMapFragment's
// plain view. It keeps markers, polylines, circles and the camera, answers from that state, shows
// an open info window (from the app's adapter) in the view, and calls the app's listeners when the
// matching action happens. Camera moves apply at once; animations finish on the main looper.
// My-location comes from android.location.LocationManager. Taps come from the host or a test
// through performMarkerClick, performMapClick and performInfoWindowClick (a tap on a shown info
// window does the latter too).
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's GoogleMap, it draws no map, markers, lines or circles, only the open info
 * window, and it adds public getters and perform methods that the library does not have.
 */
public class GoogleMap {
	private final Fragment owner;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
	private Runnable pendingAnimation;
	private CancelableCallback pendingCallback;

	private Marker infoWindowMarker;
	private View infoWindowView;
	private InfoWindowAdapter infoWindowAdapter;

	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnMyLocationChangeListener myLocationChangeListener;

	private LocationListener myLocationListener;
	private Location myLocation;

	GoogleMap(Fragment owner) {
		this.owner = owner;
	}

	// ---- markers, polylines, circles

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options) {
			@Override
			protected void onRemove() {
				if (infoWindowMarker == this)
					hideInfoWindow();
				markers.remove(this);
			}

			@Override
			protected void onShowInfoWindow() {
				if (markers.contains(this))
					openInfoWindow(this);
			}

			@Override
			protected boolean onIsInfoWindowShown() {
				return infoWindowMarker == this;
			}
		};
		markers.add(marker);
		return marker;
	}

	/**
	 * The library returns a Polyline that can later be removed or changed; here only the options
	 * are kept, nothing is returned, and a line goes away only with clear.
	 */
	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options) {
			@Override
			protected void onRemove() {
				circles.remove(this);
			}
		};
		circles.add(circle);
		return circle;
	}

	public void clear() {
		hideInfoWindow();
		markers.clear();
		polylines.clear();
		circles.clear();
	}

	// ---- camera

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		cancelAnimation();
		moveTo(apply(update));
	}

	public void animateCamera(CameraUpdate update) {
		animateCamera(update, null);
	}

	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		cancelAnimation();
		final CameraPosition target = apply(update);
		pendingCallback = callback;
		pendingAnimation = new Runnable() {
			@Override
			public void run() {
				CancelableCallback finished = pendingCallback;
				pendingAnimation = null;
				pendingCallback = null;
				moveTo(target);
				if (finished != null)
					finished.onFinish();
			}
		};
		handler.post(pendingAnimation);
	}

	private void cancelAnimation() {
		if (pendingAnimation == null)
			return;
		CancelableCallback cancelled = pendingCallback;
		handler.removeCallbacks(pendingAnimation);
		pendingAnimation = null;
		pendingCallback = null;
		if (cancelled != null)
			cancelled.onCancel();
	}

	private CameraPosition apply(CameraUpdate update) {
		View view = owner.getView();
		DisplayMetrics metrics = context().getResources().getDisplayMetrics();
		// The library's newLatLngBounds(bounds, padding) throws IllegalStateException while the
		// map has not been laid out; here a missing or zero-sized view falls back to the screen's
		// pixel size instead.
		int width = view != null && view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
		int height = view != null && view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
		return update.apply(width, height, metrics.density);
	}

	private void moveTo(CameraPosition position) {
		camera = position;
		if (cameraChangeListener != null)
			cameraChangeListener.onCameraChange(position);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	// ---- my location

	public void setMyLocationEnabled(boolean enabled) {
		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		if (enabled && myLocationListener == null) {
			myLocationListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					myLocation = location;
					if (myLocationChangeListener != null)
						myLocationChangeListener.onMyLocationChange(location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			for (String provider : manager.getAllProviders()) {
				if (LocationManager.PASSIVE_PROVIDER.equals(provider))
					continue;
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (myLocation == null || last.getTime() > myLocation.getTime()))
					myLocation = last;
				manager.requestLocationUpdates(provider, 0, 0, myLocationListener, Looper.getMainLooper());
			}
		} else if (!enabled && myLocationListener != null) {
			manager.removeUpdates(myLocationListener);
			myLocationListener = null;
			myLocation = null;
		}
	}

	public Location getMyLocation() {
		return myLocation;
	}

	// ---- listeners and adapters

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		myLocationChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	// ---- info window

	private void openInfoWindow(Marker marker) {
		hideInfoWindow();
		View view = null;
		if (infoWindowAdapter != null) {
			view = infoWindowAdapter.getInfoWindow(marker);
			// The library puts a getInfoContents view inside its default window frame; here that
			// view becomes the whole window, just as a getInfoWindow view does.
			if (view == null)
				view = infoWindowAdapter.getInfoContents(marker);
		}
		if (view == null) {
			LinearLayout window = new LinearLayout(context());
			window.setOrientation(LinearLayout.VERTICAL);
			TextView title = new TextView(context());
			title.setText(marker.getTitle());
			window.addView(title);
			if (marker.getSnippet() != null) {
				TextView snippet = new TextView(context());
				snippet.setText(marker.getSnippet());
				window.addView(snippet);
			}
			view = window;
		}
		infoWindowMarker = marker;
		infoWindowView = view;
		final Marker shown = marker;
		// The library shows the info window as a still image, so its child views get no clicks;
		// here the live view is added to the fragment's layout and takes clicks itself.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performInfoWindowClick(shown);
			}
		});
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
		if (owner.getView() instanceof ViewGroup)
			((ViewGroup) owner.getView()).addView(view);
	}

	private void hideInfoWindow() {
		if (infoWindowView != null && infoWindowView.getParent() instanceof ViewGroup)
			((ViewGroup) infoWindowView.getParent()).removeView(infoWindowView);
		infoWindowView = null;
		infoWindowMarker = null;
	}

	// ---- what a user's tap does (for the host and tests) and what the map holds

	/** A tap on a marker: the app's marker listener, else the camera centres on it and its info window opens. */
	public void performMarkerClick(Marker marker) {
		if (markerClickListener != null && markerClickListener.onMarkerClick(marker))
			return;
		moveCamera(new CameraUpdate(marker.getPosition(), camera.zoom));
		openInfoWindow(marker);
	}

	/** A tap on the map away from markers: closes the info window and tells the app's map listener. */
	public void performMapClick(LatLng point) {
		hideInfoWindow();
		if (mapClickListener != null)
			mapClickListener.onMapClick(point);
	}

	/** A tap on a marker's info window. */
	public void performInfoWindowClick(Marker marker) {
		if (infoWindowClickListener != null)
			infoWindowClickListener.onInfoWindowClick(marker);
	}

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	public List<PolylineOptions> getPolylines() {
		return Collections.unmodifiableList(new ArrayList<PolylineOptions>(polylines));
	}

	public List<Circle> getCircles() {
		return Collections.unmodifiableList(new ArrayList<Circle>(circles));
	}

	private Context context() {
		return owner.getActivity() != null ? owner.getActivity() : owner.getContext();
	}

	// ---- the app's callback types

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		/** True when the app handled the click, false to let the map show the info window. */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}
}
