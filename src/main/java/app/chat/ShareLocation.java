/*
 * The activity reads the friend and mode from the intent, then looks for a fix and
 * reverse-geocodes the first one it takes. Either geocode callback ends in a dialog that cannot be
 * cancelled. Its two ShareLocationConfirmListener buttons either call share or finish. The
 * location field is both the one-shot guard for incoming fixes and the data share sends, so share
 * must only run after a fix was taken.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Toast;

import common.AddressCallback;
import common.AddressGeocodeTask;
import common.LocalDatabase;
import common.view.BasicActionBarActivity;

/**
 * Finds the user's current location and its address, and after the user confirms, shares it with
 * the friend named by the "frdAccountId" and "nickname" extras. In the chat room case the
 * location goes back as the result ("address", "latitude", "longitude"); otherwise the chat room
 * with the friend opens and sends it.
 */
public class ShareLocation extends BasicActionBarActivity implements LocationListener, AddressCallback {

    /**
     * share checks only for SHARE_USER_LOC_IN_CHAT_ROOM; any other value, including null when the
     * extra is missing, opens ChatRoom instead.
     */
    public enum SHARE_LOCATION_STATUS {
        SHARE_USER_LOC,
        SHARE_USER_LOC_IN_CHAT_ROOM
    }

    private SHARE_LOCATION_STATUS status;

    private String nickname;

    private int friendAccountId;

    private LocationManager locationManager;

    /**
     * Stays null until the first fix and is never replaced after that.
     */
    private Location location;

    /**
     * Set in confirm and read in share; it holds the not-found text when geocoding gave no
     * address.
     */
    String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = (SHARE_LOCATION_STATUS) getIntent().getSerializableExtra("status");
        nickname = getIntent().getStringExtra("nickname");
        // -1 when the extra is absent.
        friendAccountId = getIntent().getIntExtra("frdAccountId", -1);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The separate home-button call is made only on API 14 and up.
            actionBar.setHomeButtonEnabled(true);
        }
        actionBar.setTitle(nickname);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // This may finish the activity during onCreate when no provider is enabled.
        findLocation();
    }

    /**
     * The newest last known fix of an enabled provider is used at once; without one, the first
     * fix that arrives is.
     */
    private void findLocation() {
        // Among enabled providers, the last known fix with the greatest time wins: a GPS fix at
        // time 1000 and a network fix at 2000 yield the network fix.
        Location best = null;
        boolean anyEnabled = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                anyEnabled = true;
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        }
        // With no enabled provider nothing can arrive, so the screen closes instead of waiting.
        if (!anyEnabled) {
            Toast.makeText(this, R.string.could_not_access_location, Toast.LENGTH_SHORT).show();
            finish();
        } else if (best != null) {
            onLocationChanged(best);
        } else {
            // Updates are requested with 0 ms and 0 m minimums from every enabled provider, so the
            // first fix from any of them triggers onLocationChanged.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 0, 0, this);
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        // A later fix, such as one from the second provider, is dropped, so geocoding and the
        // dialog happen only once.
        if (location != null) {
            return;
        }
        location = newLocation;
        locationManager.removeUpdates(this);
        // The address result arrives in onAddressFound or onAddressNotFound, and both lead to
        // confirm.
        new AddressGeocodeTask(this, location, 0.0, 0.0).runTask();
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

    @Override
    public void onAddressFound(String address) {
        confirm(address);
    }

    @Override
    public void onAddressNotFound() {
        // The not-found text is both shown in the dialog and shared as the address.
        confirm(getString(R.string.cannot_detect_address));
    }

    private void confirm(String foundAddress) {
        address = foundAddress;
        // Not cancelable, so back cannot dismiss it and the user must pick OK or Cancel, both of
        // which end this screen.
        new AlertDialog.Builder(this).setTitle(nickname).setMessage(address)
                .setPositiveButton(R.string.ok, new ShareLocationConfirmListener(this, true))
                .setNegativeButton(R.string.cancel, new ShareLocationConfirmListener(this, false))
                .setCancelable(false).show();
    }

    /**
     * Reached only through OK, so location is set by then.
     */
    final void share() {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        if (status == SHARE_LOCATION_STATUS.SHARE_USER_LOC_IN_CHAT_ROOM) {
            Intent result = new Intent();
            result.putExtra("address", address);
            result.putExtra("latitude", latitude);
            result.putExtra("longitude", longitude);
            // The calling chat room receives RESULT_OK with the address, latitude and longitude
            // extras.
            setResult(RESULT_OK, result);
        } else {
            Intent chat = new Intent(this, ChatRoom.class);
            chat.putExtra("nickname", nickname);
            chat.putExtra("frdAccountId", friendAccountId);
            // The phone number is looked up in the local database by account id and sent under the
            // key FrdPhoneNum.
            chat.putExtra("FrdPhoneNum", LocalDatabase.getFriendPhoneNumber(this, friendAccountId));
            chat.putExtra("address", address);
            chat.putExtra("latitude", latitude);
            chat.putExtra("longitude", longitude);
            startActivity(chat);
        }
        // Both branches close this screen after handing the location off.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow leaves without sharing, just like Cancel.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener keeps pending update requests from calling back into a destroyed
        // activity.
        locationManager.removeUpdates(this);
    }
}
