/*
 * Finishes its activity when the app broadcasts LAST_LOGIN_DATE_NOT_MATCH, unless that activity is
 * the BirdieViewApp screen, which stays open.
 */
package common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.drabevio.BirdieViewApp;

class FinishReceiver extends BroadcastReceiver {
    final BasicActionBarActivity activity;

    FinishReceiver(BasicActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!(activity instanceof BirdieViewApp)) {
            activity.finish();
        }
    }
}
