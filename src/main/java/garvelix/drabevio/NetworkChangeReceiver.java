/*
 * Reacts to connectivity broadcasts by checking Wi-Fi first and then mobile data. If either is
 * available and the application reports itself active, it starts an XmppStartTask. When neither is
 * available, it disconnects the shared XmppHandler.
 */
package garvelix.drabevio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import common.BirdieViewApplication;
import common.XmppHandler;
import common.XmppStartTask;

/*
 * Catches Network Changes
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkChangeReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // isAvailable reports that connectivity is possible, not that the network is connected.
        if (wifiInfo != null && wifiInfo.isAvailable()) {
            Log.i(TAG, "wifi isAvailable");
            if (BirdieViewApplication.isActive()) {
                new XmppStartTask(context).executeTask();
            }
        } else if (mobileInfo != null && mobileInfo.isAvailable()) {
            Log.i(TAG, "mobile isAvailable");
            if (BirdieViewApplication.isActive()) {
                new XmppStartTask(context).executeTask();
            }
        } else {
            Log.i(TAG, "no internet");
            // The application context is passed so the shared handler does not keep the receiver's
            // short-lived context.
            XmppHandler handler = XmppHandler.getInstance(context.getApplicationContext());
            handler.disconnect();
        }
    }
}
