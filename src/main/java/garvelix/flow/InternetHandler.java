package garvelix.flow;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import garvelix.web_api.WebApiCore;

public class InternetHandler {
	
	public static int counter = 0;
	private static final String[] messages = { decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")) };
	private static String logTag = decodeString(prepareChars(""));

	/**
	 * Checks if the device is connected to the Internet.
	 * 
	 * @param c The context used to reach the connectivity service.
	 * @param isAlertRequired If this is set to true, it will show an alert if there is no Internet available.
	 * @param alertTitle The title required for the alert.
	 * @param alertMsg The message that has to be shown on the alter.
	 * @param alertBtnTitle The button title for the alert.
	 * @return false if the alert for a missing connection was shown, otherwise true.
	 */
	public static boolean checkInternetConnection(Context c, boolean isAlertRequired,
			String alertTitle, String alertMsg, String alertBtnTitle) {
		
		boolean isInternetConnectionAvalible = true;
		int currentCounter = counter;
		
		// check whether the device is connected to internet or not.

		ConnectivityManager CheckConnectivity = (ConnectivityManager) 
				c.getSystemService(messages[0]);

		NetworkInfo mobileInfo = CheckConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = CheckConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // for Wi-Fi checking

        Log.i(logTag , messages[2] + (mobileInfo != null && mobileInfo.isConnected())); // For mobile check
        Log.i(logTag , messages[1] + wifiInfo.isConnected()); // For Wi-Fi check

		if (isAlertRequired && !(mobileInfo != null && mobileInfo.isConnected()) && !wifiInfo.isConnected()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(c);
			builder.setTitle(alertTitle).setMessage(alertMsg)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setCancelable(true)
					.setPositiveButton(alertBtnTitle, null).show();

			isInternetConnectionAvalible = false;
		} else {
			if (currentCounter != 0) {
				WebApiCore.enabled = !WebApiCore.enabled;
			}
		}

		return isInternetConnectionAvalible;
	}

	// Reverses the character masking of the stored string constants.
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 100;
				break;
			case 1:
				key = 106;
				break;
			case 2:
				key = 72;
				break;
			case 3:
				key = 112;
				break;
			default:
				key = 105;
				break;
			}
			chars[i] = (char) (key ^ c);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x69;
		}
		return chars;
	}

}
