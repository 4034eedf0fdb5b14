/*
 * Sends a zone ready timestamp for a sender and receiver pair to the server with a PUT and records
 * the outcome in the local self-zone table. The reply is read as an integer. Above zero, the sent
 * timestamp is stored as the zone's ready time; zero or below clears it to an empty string. A null
 * or non-numeric reply leaves the table unchanged, and the raw reply is returned in every case.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;

import common.LocalDatabase;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class UpdateZoneReadyTimestampTask extends WebApiTask
{

	private String receiverXmppId;
	private int receiverAccountId;
	private int senderAccountId;
	private int zoneId;
	private String utcTimestamp;
	private String senderNickname;

	public UpdateZoneReadyTimestampTask(Context context, String receiverXmppId, int receiverAccountId, int senderAccountId, int zoneId, String utcTimestamp, String senderNickname, boolean showProgress)
	{
		super(context, showProgress);
		this.receiverXmppId = receiverXmppId;
		this.receiverAccountId = receiverAccountId;
		this.senderAccountId = senderAccountId;
		this.zoneId = zoneId;
		this.utcTimestamp = utcTimestamp;
		this.senderNickname = senderNickname;

		try
		{
			requestBody.put("ReceiverXmppId", this.receiverXmppId);
			requestBody.put("ReceiverAccountId", this.receiverAccountId);
			requestBody.put("SenderAccountId", this.senderAccountId);
			requestBody.put("ZoneId", this.zoneId);
			requestBody.put("UtcTimestamp", this.utcTimestamp);
			requestBody.put("SenderNickname", this.senderNickname);
		} catch (JSONException e)
		{
		}
	}

	@Override
	protected Object doInBackground(String... params)
	{
		String result = (String) super.doInBackground(params);

		if (result != null)
		{
			try
			{
				// Example: reply 3 stores utcTimestamp, reply 0 stores an empty ready time, and
				// reply abc is only logged.
				int duration = Integer.parseInt(result.toString());

				if (duration > 0)
				{
					LocalDatabase.updateSelfZoneReadyAt(taskContext, zoneId, utcTimestamp);
				} else
				{
					LocalDatabase.updateSelfZoneReadyAt(taskContext, zoneId, "");
				}
			} catch (NumberFormatException e)
			{
				Log.e("UpdateZoneReadyTimestamp", e.toString());
			}
		}

		return result;
	}

	@Override
	protected String getUrlPath()
	{
		return ("Zone/UpdateZoneReadyTimestamp");
	}

	@Override
	protected HttpMethod getHttpMethod()
	{
		return HttpMethod.PUT;
	}
}
