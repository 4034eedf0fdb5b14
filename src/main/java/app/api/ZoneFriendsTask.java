/*
 * Loads the friends linked to one zone with a GET and replaces that zone's rows in the local
 * friends-in-zone table. Each reply element becomes a ZoneFriendEntry holding the friend's account
 * id and ready time. Once all elements have parsed, the zone's existing rows are deleted and the
 * parsed ones are upserted. The host, an Activity or a Fragment implementing ZoneFriendsListener,
 * then gets onFriendsLoaded or an error dialog.
 */
package app.api;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.LocalDatabase;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class ZoneFriendsTask extends WebApiTask
{

	private int zoneId;
	private ZoneFriendsListener listener;
	/**
	 * Filled while parsing; it starts empty because an AsyncTask runs only once.
	 */
	private LinkedList<ZoneFriendEntry> friends;

	public ZoneFriendsTask(Context context, int zoneId, boolean showProgress)
	{
		super(context, showProgress);
		// The context must implement ZoneFriendsListener, or this cast throws.
		listener = (ZoneFriendsListener) context;
		this.zoneId = zoneId;
		friends = new LinkedList<ZoneFriendEntry>();
	}

	public ZoneFriendsTask(Fragment fragment, int zoneId, boolean showProgress)
	{
		super(fragment.getActivity(), showProgress);
		listener = (ZoneFriendsListener) fragment;
		this.zoneId = zoneId;
		friends = new LinkedList<ZoneFriendEntry>();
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
				ZoneFriendEntry friend = new ZoneFriendEntry(this, obj.getInt("FriendAccountId"), obj.getString("IsReadyAtUtc"));

				friends.add(friend);
			}
		} catch (JSONException e)
		{
			return null;
		}

		// The delete runs only after the whole response has been parsed.
		LocalDatabase.deleteFriendsInZoneOfZone(taskContext, zoneId);
		for (ZoneFriendEntry friend : friends)
		{
			LocalDatabase.upsertFriendInZone(taskContext, zoneId, friend.accountId, friend.readyAtUtc);
		}

		return result;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);

		// A null result means the request failed or its response could not be parsed.
		if (result == null)
		{
			listener.showZoneFriendsError(buildResourceDialog(R.string.ALT_TITLE_WEB_API_REQUEST_ERROR, R.string.ALT_CONTENT_WEB_API_REQUEST_ERROR));
		} else
		{
			listener.onFriendsLoaded();
		}
	}

	@Override
	protected String getUrlPath()
	{
		// Example: zoneId 7 gives Zone/GetFriendsInZone?zoneId=7.
		return ("Zone/GetFriendsInZone?zoneId=" + zoneId);
	}

	@Override
	protected HttpMethod getHttpMethod()
	{
		return HttpMethod.GET;
	}
}
