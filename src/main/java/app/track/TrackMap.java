/*
 * Fragment that shows tracked friends as map markers and opens a friend's map when an info window
 * is tapped. reloadMarkers builds a fresh data set and adds a marker for each group 0 session not
 * at exactly 0,0, storing formatted time, ';' and account id in the snippet; MarkerInfoAdapter
 * reads the time half and openFriendFromMarker reads both halves. Each time the fragment is shown,
 * fitCameraToTracks frames the same sessions using the map size reported by the Track fragment,
 * but only after reloadMarkers has set trackData. Both methods use the map looked up in
 * onCreateView.
 */
package app.track;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedList;

import app.track.select.RouteDataSet;

import common.AppPreferences;
import common.DateTimeUtils;

import model.TrackingSession;

import garvelix.memory.MemoryInspector;

public class TrackMap extends Fragment implements GoogleMap.OnInfoWindowClickListener
{
  private GoogleMap map;
  private View rootView;
  private RouteDataSet trackData;

  private void initMap() { map = ((SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.track_map)).getMap(); }

  /**
   * Decodes the snippet built in reloadMarkers: field 1 is the account id and field 0 the time,
   * e.g. a snippet ending in ";42" gives id 42; the coordinates come from the marker's own
   * position.
   */
  private void openFriendFromMarker(Marker marker)
  {
    LatLng markerPosition = marker.getPosition();
    String full = marker.getSnippet();
    Intent intent = new Intent();
    intent.setClass(getActivity(), TrackFriendMap.class);
    intent.putExtra("frdAccountId", Integer.parseInt(full.split(";")[1]));
    intent.putExtra("nickname", marker.getTitle());
    intent.putExtra("time", full.split(";")[0]);
    intent.putExtra("latitude", markerPosition.latitude);
    intent.putExtra("longitude", markerPosition.longitude);
    startActivity(intent);
  }

  private void registerMapCallbacks() { map.setOnInfoWindowClickListener(this); }

  private void configureMap()
  {
    map.getUiSettings().setZoomControlsEnabled(false);

    map.setInfoWindowAdapter(new MarkerInfoAdapter(this));
  }

  private void fitCameraToTracks()
  {
    LatLngBounds.Builder cameraBoundsBuilder = new LatLngBounds.Builder();
    // Nothing is framed until reloadMarkers has built trackData, or when group 0 is empty.
    boolean hasTrackData = (trackData != null) && !trackData.getFirstGroup().isEmpty();
    if(hasTrackData)
    {
      for(TrackingSession session : trackData.getFirstGroup())
      {
        // Sessions at exactly 0,0 count as having no location and are left out, matching the
        // marker filter in reloadMarkers.
        boolean zeroLocation = (session.getLocation().latitude == 0.0D) && (session.getLocation().longitude == 0.0D);
        if(!zeroLocation)
          cameraBoundsBuilder.include(session.getLocation());
      }
      try
      {
        // build() throws IllegalStateException when no point was included, e.g. every session at
        // 0,0; that case is caught below and the camera stays where it is.
        LatLngBounds cameraBounds = cameraBoundsBuilder.build();
        int cameraPadding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        Track fragment = (Track)getFragmentManager().findFragmentByTag("Track");
        int width = fragment.getMapWidth();
        int height = fragment.getMapHeight();
        // Orientation 1 is portrait and 2 is landscape; the measured size is reordered so the
        // short side runs across the screen in portrait and along it in landscape, e.g. 1080 by
        // 1920 becomes width 1080 and height 1920 in portrait, or width 1920 and height 1080 in
        // landscape. Any other value leaves the camera unchanged.
        int mode = getResources().getConfiguration().orientation;
        if(mode == 1)
        {
          int boundsWidth = Math.min(width, height);
          int boundsHeight = Math.max(width, height);
          map.moveCamera(CameraUpdateFactory.newLatLngBounds(cameraBounds, boundsWidth, boundsHeight, cameraPadding));
        }
        else
          if(mode == 2)
          {
            int boundsWidth = Math.max(width, height);
            int boundsHeight = Math.min(width, height);
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(cameraBounds, boundsWidth, boundsHeight, cameraPadding));
          }
      }
      catch(IllegalStateException e)
      {
        Log.e("TrackMapFragment", "IllegalStateException: no included points");
      }
    }
  }

  /**
   * Replaces trackData with a new data set built from empty lists and 0,0 as origin, clip being
   * true for free accounts, then removes all old markers before adding new ones.
   */
  public void reloadMarkers()
  {
    boolean clip = AppPreferences.getAccountType(getActivity()).equals("free");
    trackData = new RouteDataSet(getActivity(), new LinkedList(), new LinkedList(), 0.0D, 0.0D, clip);

    map.clear();
    for(TrackingSession session : trackData.getFirstGroup())
      try
      {
        boolean zeroLocation = (session.getLocation().latitude == 0.0D) && (session.getLocation().longitude == 0.0D);
        if(!zeroLocation)
          map.addMarker(new MarkerOptions()
                  .position(session.getLocation())
                  .title(session.getName())
                  .snippet(DateTimeUtils.formatDateTime(getActivity(), session.getTimestamp()) + ";" + session.getId()));
      }
      catch(NullPointerException e)
      {
        Log.e("TrackMap.update", e.toString());
      }
  }

  @Override
  public void onInfoWindowClick(Marker marker) { openFriendFromMarker(marker); }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  /**
   * Any earlier rootView is first detached from its parent, then a fresh layout replaces it; the
   * throwaway FrameLayout only supplies layout params. An inflation failure is only logged, and
   * the map is looked up and configured on every call.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    MemoryInspector.logMemoryUsage("memory", "TrackMapFragment onCreateView");
    if(rootView != null)
    {
      ViewGroup parent = (ViewGroup)rootView.getParent();
      if(parent != null)
        parent.removeView(rootView);
    }
    try
    {
      rootView = inflater.inflate(R.layout.fragment_track_map, new FrameLayout(getActivity()), false);
    }
    catch(Exception e)
    {
      Log.e("Exception", e.toString());
    }
    initMap();
    registerMapCallbacks();
    configureMap();
    return rootView;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    MemoryInspector.logMemoryUsage("memory", "TrackMapFragment onDestroy begin");
  }

  @Override
  public void onHiddenChanged(boolean hidden)
  {
    super.onHiddenChanged(hidden);
    // Refits the camera each time the fragment is shown; hiding it does nothing.
    if(!hidden)
      fitCameraToTracks();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    MemoryInspector.logMemoryUsage("memory", "TrackMapFragment onPause begin");
  }

  @Override
  public void onResume()
  {
    super.onResume();
    MemoryInspector.logMemoryUsage("memory", "TrackMapFragment onResume begin");
  }

  @Override
  public void onStart()
  {
    super.onStart();
    MemoryInspector.logMemoryUsage("memory", "TrackMapFragment onStart begin");
  }

  @Override
  public void onStop()
  {
    super.onStop();
    MemoryInspector.logMemoryUsage("memory", "TrackMapFragment onStop begin");
  }
}
