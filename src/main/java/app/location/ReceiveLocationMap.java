/*
 * Activity that shows one received location on a map, with a marker titled by nickname and
 * snippeted by time, all read from the starting intent. Its menu shows the address in a dialog
 * that can open it in the Google Maps app, opens a share screen fed the address and coordinates,
 * goes up, or confirms a delete that finishes with the item id as an OK result. Tapping the marker
 * popup opens the same options menu. readIntent must run before the other setup steps because it
 * fetches the map they configure.
 */
package app.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import common.view.BasicActionBarActivity;
import common.view.ShareLocationWith;
import garvelix.memory.MemoryInspector;

public class ReceiveLocationMap extends BasicActionBarActivity implements GoogleMap.OnInfoWindowClickListener
{
    private GoogleMap map;
    /**
     * Returned by finishWithResult; -1 when the intent carried no id extra.
     */
    private int itemId;
    private String address;
    /**
     * Missing coordinate extras default to 0, putting the marker at latitude and longitude zero.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_location_map );
        readIntent();
        setupMapListener();
        setupMap();
    }

    private void readIntent()
    {
        itemId = getIntent().getIntExtra( "id", -1 );
        address = getIntent().getStringExtra( "address" );
        latitude = getIntent().getDoubleExtra( "latitude", 0 );
        longitude = getIntent().getDoubleExtra( "longitude", 0 );
        // The map fragment is declared in the layout, so setContentView must have run before this
        // lookup.
        map = ( ( SupportMapFragment ) getSupportFragmentManager().findFragmentById( R.id.map ) ).getMap();
    }

    private void setupMapListener()
    {
        map.setOnInfoWindowClickListener( this );
    }

    private void setupMap()
    {
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled( true );
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
        {
            bar.setHomeButtonEnabled( true );
        }
        LatLng latLng = new LatLng( latitude, longitude );
        map.setInfoWindowAdapter( new MarkerInfoWindowAdapter( this ) );
        // Zoom level 18 gives a street-level view; moveCamera jumps there without animation.
        map.moveCamera( CameraUpdateFactory.newLatLngZoom( latLng, 18 ) );
        // showInfoWindow opens the popup at once, built by MarkerInfoWindowAdapter from these
        // nickname and time extras.
        map.addMarker( new MarkerOptions().position( latLng ).title( getIntent().getStringExtra( "nickname" ) )
                .snippet( getIntent().getStringExtra( "time" ) ) ).showInfoWindow();
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        getMenuInflater().inflate( R.menu.receive_location_map, menu );
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        switch( item.getItemId() )
        {
            case R.id.action_address:
                showAddressDialog();
                break;
            case R.id.action_zone_assign:
                showDeleteDialog();
                break;
            // The up arrow simply closes the activity.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share:
                shareLocation();
                break;
        }
        // Every branch still defers to the superclass and returns its result.
        return super.onOptionsItemSelected( item );
    }

    private void showDeleteDialog()
    {
        new AlertDialog.Builder( this ).setTitle( R.string.location_delete_confirm_title ).setMessage(
                R.string.location_delete_confirm_one ).setPositiveButton( R.string.BTN_CONFIRM,
                new MapConfirmClickListener( this ) ).setNegativeButton( R.string.BTN_CANCEL, null ).show();
    }

    /**
     * Hands the item id back with RESULT_OK so the starting screen can act on it, then closes.
     */
    final void finishWithResult()
    {
        Intent intent = new Intent();
        intent.putExtra( "id", itemId );
        setResult( Activity.RESULT_OK, intent );
        finish();
    }

    /**
     * Passes the same address and coordinate extras on to the sharing screen; a null address is
     * passed as is.
     */
    private void shareLocation()
    {
        Intent intent = new Intent();
        intent.putExtra( "address", address );
        intent.putExtra( "latitude", latitude );
        intent.putExtra( "longitude", longitude );
        intent.setClass( this, ShareLocationWith.class );
        startActivity( intent );
    }

    /**
     * Builds a directions URI with an empty start and the URL-encoded address as destination,
     * empty when the address is null, and targets the Google Maps app by class name.
     */
    final void openInMaps()
    {
        String gmmIntentUri = "http://maps.google.com/maps?saddr=&daddr=" + ( address == null ? "" : Uri.encode( address ) );
        Intent mapIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( gmmIntentUri ) );
        mapIntent.setClassName( "com.google.android.apps.maps", "com.google.android.maps.MapsActivity" );
        startActivity( mapIntent );
    }

    /**
     * Shows the address with a confirm button that opens it in the maps app.
     */
    private void showAddressDialog()
    {
        new AlertDialog.Builder( this ).setTitle( R.string.action_address ).setMessage( address ).setPositiveButton(
                R.string.BTN_CONFIRM, new OpenMapsClickListener( this ) ).setNegativeButton( R.string.BTN_CANCEL,
                null ).show();
    }

    /**
     * Tapping the popup opens the same options menu as the action bar.
     */
    @Override
    public void onInfoWindowClick( Marker marker )
    {
        openOptionsMenu();
    }

    /**
     * Every launch from this activity passes through here, openInMaps included; after a VIEW
     * launch the inherited launchingActivity2 flag is cleared, while other intents, such as the
     * share screen, leave it unchanged.
     */
    @Override
    public void startActivity( Intent intent )
    {
        super.startActivity( intent );
        if( intent.getAction() != null && intent.getAction().equalsIgnoreCase( Intent.ACTION_VIEW ) )
        {
            launchingActivity2 = false;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        MemoryInspector.logMemoryUsage( "memory", "ReceiveLocationMapActivity onStart begin" );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MemoryInspector.logMemoryUsage( "memory", "ReceiveLocationMapActivity onResume begin" );
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MemoryInspector.logMemoryUsage( "memory", "ReceiveLocationMapActivity onPause begin" );
    }

    @Override
    public void onStop()
    {
        super.onStop();
        MemoryInspector.logMemoryUsage( "memory", "ReceiveLocationMapActivity onStop begin" );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MemoryInspector.logMemoryUsage( "memory", "ReceiveLocationMapActivity onDestroy begin" );
        // Drops the map and address references and requests a garbage collection before the
        // closing memory log.
        map = null;
        address = null;
        System.gc();
        MemoryInspector.logMemoryUsage( "memory", "ReceiveLocationMapActivity onDestroy end" );
    }
}
