/*
 * Renames a zone on the server with a PUT, then copies the new name into local storage and reports
 * back to the fragment that created the task. The reply is read as a count of affected rows. Above
 * zero, the local name is updated and onZoneNameUpdated fires; a null or zero reply shows a
 * request-error dialog.
 */
package app.api;

import android.support.v4.app.Fragment;

import org.json.JSONException;

import common.LocalDatabase;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class UpdateZoneNameTask extends WebApiTask
{

	private int zoneId;
	private String zoneName;
	private ZoneNameListener listener;

	public UpdateZoneNameTask(Fragment fragment, int zoneId, String zoneName, boolean showProgress)
	{
		super(fragment.getActivity(), showProgress);
		// The fragment must implement ZoneNameListener, or this cast throws ClassCastException.
		this.listener = (ZoneNameListener) fragment;
		this.zoneId = zoneId;
		this.zoneName = zoneName;

		try
		{
			requestBody.put("ZoneId", this.zoneId);
			requestBody.put("ZoneName", this.zoneName);
		} catch (JSONException e)
		{
		}
	}

	@Override
	protected Object doInBackground(String... params)
	{
		String result = (String) super.doInBackground(params);

		if (result == null)
		{
			return null;
		}

		// The reply must be a plain integer such as 1.
		int rowsAffected = Integer.parseInt(result);

		if (rowsAffected > 0)
		{
			LocalDatabase.updateZoneName(taskContext, zoneId, zoneName);
		}
		return rowsAffected;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		// The base call dismisses the progress dialog before either callback runs.
		super.onPostExecute(result);

		if (result == null)
		{
			listener.showDialog(buildResourceDialog(R.string.ALT_TITLE_WEB_API_REQUEST_ERROR, R.string.ALT_CONTENT_WEB_API_REQUEST_ERROR));
		} else
		{
			if ((Integer) result > 0)
			{
				listener.onZoneNameUpdated(zoneName);
			} else
			{
				listener.showDialog(buildResourceDialog(R.string.ALT_TITLE_WEB_API_REQUEST_ERROR, R.string.ALT_CONTENT_WEB_API_REQUEST_ERROR));
			}
		}
	}

	@Override
	protected String getUrlPath()
	{
		return "Zone/UpdateZoneName";
	}

	@Override
	protected HttpMethod getHttpMethod()
	{
		return HttpMethod.PUT;
	}
}
