/*
 * Reacts to the app's DISCONNECTED broadcast, registered by BasicActionBarActivity while a screen
 * is resumed. If the app is in the foreground and either Wi-Fi or mobile data reports connected,
 * it runs a SyncCheckTask with its flag false. When neither network is connected or the app is in
 * the background, it does nothing.
 */
package common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import common.BirdieViewApplication;
import common.SyncCheckTask;

class ConnectivityReceiver extends BroadcastReceiver {
    final BasicActionBarActivity activity;

    ConnectivityReceiver(BasicActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isActive = BirdieViewApplication.isActive();
        if (isActive) {
            ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Either network being up is enough; a missing NetworkInfo counts as disconnected.
            if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {
                SyncCheckTask checkTask = new SyncCheckTask(context, false);
                checkTask.runTask();

            }
        }
    }
}
