/*
 * Reads the zone id, friend phone number and friend account id from the broadcast extras. It
 * builds a "phone_accountId" id and starts an UpdateZoneReadyTimestampTask with the user's account
 * id, nickname and the current ISO timestamp.
 */
package garvelix.drabevio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.api.UpdateZoneReadyTimestampTask;

import common.AppPreferences;
import common.DateTimeUtils;

public class UpdateZoneReadyTimeReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {

		int zoneId = intent.getIntExtra("ZoneId", 0);
		String frdPhoneNum = intent.getStringExtra("FrdPhoneNum");
		int frdAccountId = intent.getIntExtra("frdAccountId", 0);

		// Missing int extras default to 0, and a missing phone number makes this "null_0"-style
		// text.
		String xmppId = frdPhoneNum + "_" + frdAccountId;
		int accountId = AppPreferences.getAccountId(context);
		String timeStamp = DateTimeUtils.currentIsoTimestamp();
		String displayName = AppPreferences.getNickName(context);
		new UpdateZoneReadyTimestampTask(context, xmppId, frdAccountId, accountId, zoneId, timeStamp, displayName, false).start();
	}
}
