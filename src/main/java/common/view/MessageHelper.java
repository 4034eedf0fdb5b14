/*
 * Static helpers that surface messages from any thread by posting work to the main looper. The two
 * showNotification variants post a broadcast task whose SHOW_XMPP_DIALOG broadcast reaches the
 * XmppDialogReceiver of the resumed screen. The variant taking an intent also carries that
 * intent's action, so the dialog can trigger a track sync. showMessage posts a toast.
 */
package common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;

import common.AppPreferences;
import common.BirdieViewApplication;

public class MessageHelper {

    public static void notifyUser(Context context) {
        int vibrationOn = AppPreferences.getNotifyVibrate(context);
        boolean isBackground = !BirdieViewApplication.isActive();
        // Vibrates for 500 ms, and only when the setting equals 1 and the app is in the
        // foreground.
        if (vibrationOn == 1 && !isBackground) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        }
    }

    public static void showNotification(Context context, int notificationId, String dialogTitle, String dialogMessage) {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new DialogBroadcastTask(notificationId, dialogTitle, dialogMessage, context));
    }

    public static void showNotification(Context context, int notificationId, String dialogTitle, String dialogMessage, Intent inIntent) {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new DialogActionBroadcastTask(notificationId, dialogTitle, dialogMessage, inIntent, context));
    }

    public static void showMessage(Context context, String message) {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new ToastTask(context, message));
    }
}
