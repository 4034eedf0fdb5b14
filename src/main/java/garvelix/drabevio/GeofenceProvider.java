/*
 * Adds or removes Google Play Services geofences for one request, then releases itself. The
 * constructor reads target geofences or request ids from intent extras according to the mode.
 * startProvider checks Play Services availability and a non-empty target before connecting a
 * LocationClient. onConnected runs the add or removal, and each result callback logs the outcome
 * and calls stopProvider, which disconnects and nulls the fields, so an instance handles a single
 * request.
 */
package garvelix.drabevio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationStatusCodes;

import common.AppPreferences;
import common.notify.AppLog;

import model.GeofenceData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class GeofenceProvider implements GooglePlayServicesClient.ConnectionCallbacks,
											    GooglePlayServicesClient.OnConnectionFailedListener,
											    LocationClient.OnAddGeofencesResultListener,
											    LocationClient.OnRemoveGeofencesResultListener{

	public static final int GEO_LOCATION_REQUEST_CODE = 7000;
	public final String TAG = getClass().getSimpleName();

	private Context context;
	private LocationClient locationClient;
	private GEOFENCE_MODE geofenceMode;
	private List<Geofence> targetGeofences;
	private List<String> targetGeoRequestId;
	/**
	 * When false, a successful add records each zone's creation time in preferences; when true, no
	 * time is recorded.
	 */
	private boolean toTriggerGeofenceRightAway;

	public GeofenceProvider(Context context, Intent intent,
			GEOFENCE_MODE geofenceMode, boolean toTriggerGeofenceRightAway) {

		this.context = context;
		this.geofenceMode = geofenceMode;
		this.toTriggerGeofenceRightAway = toTriggerGeofenceRightAway;
		
		// Remove-by-pending-intent reads nothing from the intent, since it targets every geofence
		// registered with the shared service PendingIntent.
		if (this.geofenceMode == GEOFENCE_MODE.GEOFENCE_MODE_ADD) {
			targetGeofences = buildGeoFence(intent);
		}else if(this.geofenceMode == GEOFENCE_MODE.GEOFENCE_MODE_REMOVE_BY_REQUEST_IDS){
			targetGeoRequestId = buildGeoRequestId(intent);
		}


	}

	private void clean() {
		context = null;
		locationClient = null;
		targetGeofences = null;
	}

	private boolean googleServicesIsAvailable() {
		boolean isAvailable = false;
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		if (resultCode == ConnectionResult.SUCCESS) {
			Log.d(TAG, "Google Play services is available");
			isAvailable = true;
		} else {
			Log.e(TAG, "googleServices not available: resultCode:" + resultCode);
			AppLog.log(context, "GooglePlayServicesUtil resultCode: "
					+ resultCode);
			// Google Play services was not available for some reason.
			// resultCode holds the error code.
		}

		return isAvailable;
	}

	/**
	 * The four extras are parallel arrays indexed together, so each of the coordinate and radius
	 * arrays must be at least as long as ZoneId; every fence never expires and reports both enter
	 * and exit.
	 */
	public List<Geofence> buildGeoFence(Intent intent){
		List<Geofence> result = new ArrayList<Geofence>();
		
		String[] Ids = intent.getStringArrayExtra("ZoneId");
		double[] lats = intent.getDoubleArrayExtra("CenterLat");
		double[] lngs = intent.getDoubleArrayExtra("CenterLng");
		float[] rads = intent.getFloatArrayExtra("Radius");
				
		for (int index=0;index<Ids.length;++index){
			Geofence currentGeoFence = new GeofenceData
					(Ids[index], lats[index], lngs[index], rads[index], Geofence.NEVER_EXPIRE, Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
			.toGeofence();
			result.add(currentGeoFence);
		}
		
		return result;
	}
	
	/**
	 * In this mode "ZoneId" must be a String ArrayList extra, unlike the String array read for
	 * adding.
	 */
	public List<String> buildGeoRequestId(Intent intent){
		List<String> result = new ArrayList<String>();
		
		List<String> idList = intent.getStringArrayListExtra("ZoneId");
		
		for (String id : idList){
			result.add(id);
		}
		
		return result;
	}
	
	/**
	 * For ["3", "7"] the loop builds "3, 7, " and the trailing separator is cut to give "3, 7"; an
	 * empty array returns "".
	 */
	public String getStringFromArray(String[] arrayString) {
		// Join the items, separated by commas
		String splitBy = ", ";
		String stringArray = "";
		for (int index = 0; index < arrayString.length; index++) {
			stringArray += arrayString[index] + splitBy;
		}
		if (stringArray.length() > 0)
			stringArray = stringArray.substring(0, stringArray.length()
					- splitBy.length());
		return stringArray;
	}

	public boolean isLocationClientConnected() {
		boolean isConneted = false;
		if (locationClient != null && locationClient.isConnected()) {
			isConneted = true;
		}
		return isConneted;
	}

	/*
	 * Called by Location Services when the request to connect the client
	 * finishes successfully.
	 */
	public void onConnected(Bundle bundle) {
		Log.i(TAG, "onConnected");
		
		if (geofenceMode == GEOFENCE_MODE.GEOFENCE_MODE_ADD){
			startGeofenceRequest();
		}else if (geofenceMode == GEOFENCE_MODE.GEOFENCE_MODE_REMOVE_BY_PENDING_INTENT){
			Intent intent = new Intent(context,GeofenceService.class);
			// Same component and request code 7000 as startGeofenceRequest, so this matches the
			// PendingIntent the fences were added with.
			PendingIntent pendingIntent = PendingIntent.getService(context, GEO_LOCATION_REQUEST_CODE , intent, PendingIntent.FLAG_UPDATE_CURRENT);
			locationClient.removeGeofences(pendingIntent, this);
		}else if (geofenceMode == GEOFENCE_MODE.GEOFENCE_MODE_REMOVE_BY_REQUEST_IDS){
			locationClient.removeGeofences(targetGeoRequestId, this);
		}

	}

	/*
	 * Called by Location Services if the attempt to Location Services fails.
	 */
	public void onConnectionFailed(ConnectionResult cresult) {
		Log.i(TAG, "onConnectionFailed");
		// A failed connection ends this request and releases the client.
		stopProvider();
	}

	/*
	 * Called by Location Services if the connection to the location client
	 * drops because of an error.
	 */
	public void onDisconnected() {
		Log.i(TAG, "onDisconnected");
	}

	@Override
	public void onAddGeofencesResult(int status, String[] geofenceRequestIds) {
		// For each geofence request sent, did adding the geofence succeed?
		if (status == LocationStatusCodes.SUCCESS) {

			Log.i(TAG, "onAddGeofencesResult SUCCESS");
			
			if (toTriggerGeofenceRightAway!=true){
				for (int index=0;index<geofenceRequestIds.length;++index){
					int zoneId = Integer.parseInt(geofenceRequestIds[index]);
					// The UTC calendar's millis are epoch time; each request id must parse as an
					// integer zone id.
					long nowTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
					AppPreferences.setGeofenceCreationTime(context, zoneId, nowTime);
				}
			}
			
			String idList = getStringFromArray(geofenceRequestIds);
			AppLog.log(context, "notification", Log.WARN,
					"BirdieView", "Has add geofence: "+ idList + " #"+geofenceRequestIds.length);
		} else {
			// If adding the geofences failed
			Log.e(TAG, "onAddGeofencesResult.statusCode:" + status);
		}
		stopProvider();
	}

	@Override
	public void onRemoveGeofencesByPendingIntentResult(int statusCode,
			PendingIntent arg1) {
		if (statusCode == LocationStatusCodes.SUCCESS) {

			Log.i(TAG, "onRemoveGeofencesByPendingIntentResult SUCCESS");
			AppLog.log(context, "All geofence has been removed");

		} else {
			// If removing the geofences failed
			Log.e(TAG, "onRemoveGeofencesByPendingIntentResult statusCode:"
					+ statusCode);
		}
		stopProvider();

	}

	@Override
	public void onRemoveGeofencesByRequestIdsResult(int status, String[] ids) {
		if (status == LocationStatusCodes.SUCCESS) {
			Log.i(TAG, "onRemoveGeofencesByRequestIdsResult SUCCESS");
			
			String idList = getStringFromArray(ids);
			AppLog.log(context, "notification", Log.WARN,
					"BirdieView", "Has removed geofence: "+ idList + " #"+ids.length);
		} else {
			// If removing the geofences failed
			Log.e(TAG, "onRemoveGeofencesByRequestIdsResult.statusCode:"
					+ status);
		}
		
		stopProvider();
	}

	public void startGeofenceRequest() {
		
		Intent intent = new Intent(context,GeofenceService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, GEO_LOCATION_REQUEST_CODE , intent, PendingIntent.FLAG_UPDATE_CURRENT);
		locationClient.addGeofences(targetGeofences, pendingIntent, this);
	}

	/**
	 * Returns false without connecting when Play Services is missing or the add or remove-by-id
	 * target list is empty; otherwise the work continues asynchronously in onConnected.
	 */
	public boolean startProvider() {
		boolean result = true;
		
		switch(geofenceMode){
		case GEOFENCE_MODE_ADD:
			if (googleServicesIsAvailable()==false || targetGeofences.isEmpty()){
				result = false;
			}
			break;
		case GEOFENCE_MODE_REMOVE_BY_PENDING_INTENT:
			result = googleServicesIsAvailable();
			break;
		case GEOFENCE_MODE_REMOVE_BY_REQUEST_IDS:
			if (googleServicesIsAvailable()==false || targetGeoRequestId.isEmpty()){
				result = false;
			}
			break;
		default:
			result = false;
			break;
		}

		if (result == true) {
			locationClient = new LocationClient(context, this, this);
			locationClient.connect();
		}

		return result;
	}

	/**
	 * clean runs even when the client never connected, so the instance cannot be restarted
	 * afterwards because the context is null.
	 */
	public void stopProvider() {

		if (isLocationClientConnected() == true) {
			locationClient.disconnect();
		}
		clean();
	}

	public enum GEOFENCE_MODE {
			GEOFENCE_MODE_ADD, GEOFENCE_MODE_REMOVE_BY_PENDING_INTENT, GEOFENCE_MODE_REMOVE_BY_REQUEST_IDS
	}
}
