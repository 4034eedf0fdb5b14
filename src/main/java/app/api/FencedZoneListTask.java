/*
 * Fetches the fenced zones for a given account id from the web API, copies them into the local
 * self-zone table, then registers geofences for every stored zone. doInBackground lets the base
 * class perform the GET request. It then checks every array element, clears the table and refills
 * it, skipping zones whose account is marked as a deleted friend. Whether the request fails, the
 * reply is malformed or the sync succeeds, it next sends a ready-time broadcast for each pending
 * zone and hands all stored zones to a GeofenceProvider in add mode. Only a fully read reply is
 * returned; otherwise the result is null.
 */
package app.api;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.AppPreferences;
import common.LocalDatabase;
import model.ContactEntry;
import model.Marker;
import garvelix.drabevio.GeofenceProvider;
import garvelix.drabevio.GeofenceProvider.GEOFENCE_MODE;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class FencedZoneListTask extends WebApiTask
{

	/**
	 * Account id sent as the accountId query parameter of the request path.
	 */
	private int accountId;
	/**
	 * Forwarded unchanged to the GeofenceProvider built in startGeofence.
	 */
	private boolean notifyOnFence;

	public FencedZoneListTask(Context context, int accountId, boolean showProgress, boolean notifyOnFence)
	{
		super(context, showProgress);
		this.accountId = accountId;
		this.notifyOnFence = notifyOnFence;
	}

	@Override
	protected Object doInBackground(String... params)
	{
		String result = (String) super.doInBackground(params);

		// Even with no reply, pending ready stamps are still sent and geofences are rebuilt from
		// whatever the table already holds.
		if (result == null)
		{
			sendReadyStamps();
			startGeofence();

			return null;
		}

		// The table is cleared only after a non-null response whose zones all read without error.
		try
		{
			JSONArray array = new JSONArray(result);

			// The values read here are discarded, so a JSONException jumps to the catch before
			// anything is deleted.
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject obj = array.getJSONObject(i);
				obj.getInt("ZoneId");
				obj.getInt("AccountId");
				obj.getDouble("CenterLatitude");
				obj.getDouble("CenterLongitude");
				obj.getInt("RadiusInMeter");
				obj.getString("IsReadyAtUtc");
			}

			LocalDatabase.clearSelfZones(taskContext);

			for (int i = 0; i < array.length(); i++)
			{
				JSONObject obj = array.getJSONObject(i);
				int zoneId = obj.getInt("ZoneId");
				// This local shadows the field of the same name, so the field that built the URL
				// is left unchanged.
				int accountId = obj.getInt("AccountId");
				double centerLatitude = obj.getDouble("CenterLatitude");
				double centerLongitude = obj.getDouble("CenterLongitude");
				int radiusInMeter = obj.getInt("RadiusInMeter");
				String readyAtUtc = obj.getString("IsReadyAtUtc");

				// The server's placeholder timestamp is stored as an empty ready time.
				if (readyAtUtc.equals("0001-01-01T00:00:00"))
				{
					readyAtUtc = "";
				}

				// Zones of accounts marked deleted are skipped, so they drop out of the table
				// after the clear above.
				if (!LocalDatabase.isFriendDeleted(taskContext, accountId))
				{
					LocalDatabase.upsertSelfTrackingZone(taskContext, zoneId, accountId, centerLatitude, centerLongitude, radiusInMeter, readyAtUtc);
				}
			}
		} catch (JSONException e)
		{
			// A malformed reply is handled like a failed request.
			sendReadyStamps();
			startGeofence();

			return null;
		}

		// Stamps and geofences run after the refresh, so both read the newly stored rows.
		sendReadyStamps();
		startGeofence();

		// The raw reply string is returned, not a parsed list.
		return result;
	}

	/**
	 * Broadcasts an update-ready-time intent for the first friend linked to the zone. Nothing is
	 * sent when the stored account id is zero or negative, or when the zone has no friends. The
	 * stored id only decides whether to send; the first friend's account id replaces it before it
	 * goes into the intent.
	 */
	private void broadcastZoneReady(int zoneId)
	{
		int frdAccountId = AppPreferences.getAccountId(taskContext);

		if (frdAccountId > 0)
		{
			LinkedList<ContactEntry> rows = LocalDatabase.getZoneFriends(taskContext, zoneId);

			if (!rows.isEmpty())
			{
				frdAccountId = rows.getFirst().accountId;

				String frdPhoneNum = rows.getFirst().phoneNum;
				Intent intent = new Intent("garvelix.drabevio.UPDATE_ZONE_READY_TIME");

				intent.putExtra("FrdPhoneNum", frdPhoneNum);
				intent.putExtra("frdAccountId", frdAccountId);
				intent.putExtra("ZoneId", zoneId);
				taskContext.sendBroadcast(intent);
			}
		}
	}

	/**
	 * For each pending zone, writes the literal ReadyStampSending as its ready time and then
	 * broadcasts. The value is written even when broadcastZoneReady sends nothing.
	 */
	private void sendReadyStamps()
	{
		for (int zoneId : LocalDatabase.getPendingSelfZoneIds(taskContext))
		{
			LocalDatabase.updateSelfZoneReadyAt(taskContext, zoneId, "ReadyStampSending");
			broadcastZoneReady(zoneId);
		}
	}

	/**
	 * Copies every stored self zone into four parallel arrays, so index i of ZoneId, CenterLat,
	 * CenterLng and Radius describes one zone. It then passes them in an intent to a
	 * GeofenceProvider in add mode. With no zones, all four arrays are empty.
	 */
	private void startGeofence()
	{
		List<Marker> geofences = LocalDatabase.getSelfZones(taskContext);
		String[] zoneIds = new String[geofences.size()];
		double[] centerLatitude = new double[geofences.size()];
		double[] centerLongitude = new double[geofences.size()];
		float[] radius = new float[geofences.size()];

		for (Marker geofence : geofences)
		{
			int i = geofences.indexOf(geofence);

			zoneIds[i] = Integer.toString(geofence.id);
			centerLatitude[i] = geofence.latitude;
			centerLongitude[i] = geofence.longitude;
			radius[i] = geofence.radius;
		}

		Intent intentData = new Intent();

		intentData.putExtra("ZoneId", zoneIds);
		intentData.putExtra("CenterLat", centerLatitude);
		intentData.putExtra("CenterLng", centerLongitude);
		intentData.putExtra("Radius", radius);

		new GeofenceProvider(taskContext, intentData, GEOFENCE_MODE.GEOFENCE_MODE_ADD, notifyOnFence).startProvider();
	}

	@Override
	protected String getUrlPath()
	{
		// Example: accountId 42 gives Zone/GetFencedZoneList?accountId=42.
		return ("Zone/GetFencedZoneList?accountId=" + accountId);
	}

	@Override
	protected HttpMethod getHttpMethod()
	{
		return HttpMethod.GET;
	}

}
