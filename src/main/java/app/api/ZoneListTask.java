/*
 * Fetches a page of zones for an account with a GET, replaces the local zone table with them and
 * hands the host a list of maps for display. The request path carries the account id, the zone to
 * start from and how many zones to fetch. doInBackground parses every element into a ZoneEntry,
 * clears the table, upserts each zone and builds one map holding its id and its LatLng center. The
 * host Activity or Fragment must implement ZoneListListener, and it gets onZonesLoaded or an error
 * dialog.
 */
package app.api;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.LocalDatabase;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class ZoneListTask extends WebApiTask
{

	private int accountId;
	private int initialZoneId;
	private int numToFetch;
	private ZoneListListener listener;
	/**
	 * Public and filled while parsing, so it holds the parsed zones once the task has run.
	 */
	public LinkedList<ZoneEntry> zones;

	public ZoneListTask(Activity activity, int accountId, int initialZoneId, int numToFetch, boolean showProgress)
	{
		super(activity, showProgress);
		// The activity must implement ZoneListListener, or this cast throws.
		this.listener = (ZoneListListener) activity;
		this.accountId = accountId;
		this.initialZoneId = initialZoneId;
		this.numToFetch = numToFetch;
		this.zones = new LinkedList<ZoneEntry>();
	}

	public ZoneListTask(Fragment fragment, int accountId, int initialZoneId, int numToFetch, boolean showProgress)
	{
		super(fragment.getActivity(), showProgress);
		this.listener = (ZoneListListener) fragment;
		this.accountId = accountId;
		this.initialZoneId = initialZoneId;
		this.numToFetch = numToFetch;
		this.zones = new LinkedList<ZoneEntry>();
	}

	@Override
	protected Object doInBackground(String... params)
	{
		String result = (String) super.doInBackground(params);

		if (result == null)
		{
			return null;
		}

		try
		{
			JSONArray resultObj = new JSONArray(result);
			int rowCount = resultObj.length();

			for (int i = 0; i < rowCount; i++)
			{
				JSONObject obj = resultObj.getJSONObject(i);
				// A missing or mistyped field in any element throws, and the whole reply counts as
				// failed.
				ZoneEntry zone = new ZoneEntry(this, obj.getInt("ZoneId"), obj.getInt("AccountId"), obj.getString("ZoneName"), obj.getDouble("CenterLatitude"), obj.getDouble("CenterLongitude"), obj.getInt("RadiusInMeter"));

				zones.add(zone);
			}
		} catch (JSONException e)
		{
			return null;
		}

		// The table is cleared only after the whole response has parsed, so a failed request
		// keeps the stored zones.
		LocalDatabase.clearZones(taskContext);

		ArrayList<HashMap<String, Object>> results = new ArrayList<HashMap<String, Object>>();

		for (ZoneEntry zone : zones)
		{
			// The radius is passed as text, so 150 becomes "150"; an empty string fills the third
			// argument.
			LocalDatabase.upsertZone(taskContext, zone.zoneId, zone.zoneName, "", zone.centerLatitude, zone.centerLongitude, zone.radiusInMeter + "");

			HashMap<String, Object> item = new HashMap<String, Object>();

			// These two keys, ZoneId and LatLng, are what onZonesLoaded receives for each zone.
			item.put("ZoneId", zone.zoneId);
			item.put("LatLng", new LatLng(zone.centerLatitude, zone.centerLongitude));

			results.add(item);
		}

		// Returns a list, not the raw string, which is why onPostExecute casts to List. The list
		// is empty when the array was empty.
		return results;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);

		if (result == null)
		{
			listener.showZoneListError(buildResourceDialog(R.string.ALT_TITLE_WEB_API_REQUEST_ERROR, R.string.ALT_CONTENT_WEB_API_REQUEST_ERROR));
		} else
		{
			// doInBackground returns only this list or null, so the unchecked cast holds here.
			List<HashMap<String, Object>> results = (List<HashMap<String, Object>>) result;

			listener.onZonesLoaded(results);
		}
	}

	@Override
	protected String getUrlPath()
	{
		// Example: account 42, initial zone 0 and 20 to fetch give
		// Zone/GetZoneList?accountId=42&initialZoneId=0&numToFetch=20.
		return String.format(Locale.getDefault(), "Zone/GetZoneList?accountId=%d&initialZoneId=%d&numToFetch=%d",
				accountId,
				initialZoneId,
				numToFetch);
	}

	@Override
	protected HttpMethod getHttpMethod()
	{
		return HttpMethod.GET;
	}
}
