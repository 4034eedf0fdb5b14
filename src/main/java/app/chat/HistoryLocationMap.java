/*
 * Shows one past location on a map and offers navigation to its address in an external maps app.
 * onCreate reads the nickname, address, coordinates and time from the intent. It then centres the
 * camera on those coordinates at zoom 18 and adds a marker whose info window is drawn by a custom
 * adapter. The navigate menu item opens either a confirm dialog, whose OK listener is given this
 * activity, or a notice when the address is one of two placeholder texts.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import common.view.BasicActionBarActivity;

public class HistoryLocationMap extends BasicActionBarActivity {

	private com.google.android.gms.maps.GoogleMap map;

	private String nickname, address, time;

	private double latitude, longitude;

	private void readIntent() {
		// The layout must contain the map fragment with this id, or the cast call fails.
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
				R.id.historyLocationMap)).getMap();
		if (getIntent() != null) {
			nickname = getIntent().getStringExtra("nickname");
			address = getIntent().getStringExtra("address");
			// A missing coordinate defaults to 0.0, so an intent without coordinates puts the
			// marker at latitude 0, longitude 0.
			latitude = getIntent().getDoubleExtra("latitude", 0.0);
			longitude = getIntent().getDoubleExtra("longitude", 0.0);
			time = getIntent().getStringExtra("time");
		}
	}

	private void setupMap() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		if (Build.VERSION.SDK_INT >= 14) {
			actionBar.setHomeButtonEnabled(true);
		}

		// The title comes from its own extra, separate from the nickname used on the marker.
		actionBar.setTitle(getIntent().getStringExtra("title"));
		LatLng latLng = new LatLng(latitude, longitude);
		map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 18));
		map.setInfoWindowAdapter(new HistoryLocationInfoWindowAdapter(this));
		map.addMarker(new MarkerOptions().position(latLng)
				.title(nickname).snippet(time)).showInfoWindow();
	}

	private void showNavigateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.navigate_to_title);
		builder.setMessage(address)
				.setPositiveButton(R.string.ok,
						new HistoryLocationMapDialogListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}

	private void showMissingAddressDialog() {
		new AlertDialog.Builder(this).setMessage(R.string.details_no_address)
				.setPositiveButton(R.string.ok, null).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_map_view);
		readIntent();
		setupMap();
	}

	final void openExternalMaps() {
		// The source address is left empty and only the destination is set, encoded by Uri.encode;
		// a space, for example, becomes %20.
		String destinationAddress = "http://maps.google.com/maps?saddr=&daddr="
				+ Uri.encode(address);

		Intent navigation = new Intent(android.content.Intent.ACTION_VIEW,
				android.net.Uri.parse(destinationAddress));
		// The explicit class limits the intent to the Google Maps app; if that app is missing,
		// startActivity throws ActivityNotFoundException.
		navigation
				.setClassName("com.google.android.apps.maps",
						"com.google.android.maps.MapsActivity");
		startActivity(navigation);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.location_map, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			break;
		}
		case R.id.navigate: {
			// address must be non-null here; it is compared with the two localized placeholder
			// texts that mean no real address is known.
			if (address.equals(getString(R.string.current_location))
					|| address.equals(getString(R.string.details_no_address))) {
				showMissingAddressDialog();
			} else {
				showNavigateDialog();
			}
			break;
		}
		default: {
			break;
		}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
}
