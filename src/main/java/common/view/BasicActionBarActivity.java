/*
 * Base screen that keeps the app-wide foreground flag in BirdieViewApplication accurate and shows
 * server-pushed dialogs. A screen that starts another one sets launchingActivity2, so its next
 * onPause does not count as leaving the app. A pause with neither that flag nor finishing set
 * clears the flag and broadcasts GO_BACKGROUND; the next resume of any screen sets it again and
 * broadcasts GO_FOREGROUND. When a tracking-stop dialog is dismissed, syncFromIntent fetches that
 * friend's track records, and the callbacks mark the tracking history as synced.
 */
package common.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import app.api.GetLatestTrackRecordRequest;
import app.api.GetTrackRecordRequest;
import app.api.LatestTrackRecordListener;
import app.api.TrackRecordListener;

import common.AppPreferences;
import common.BirdieViewApplication;
import common.DateTimeUtils;
import common.LocalDatabase;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class BasicActionBarActivity extends ActionBarActivity implements LatestTrackRecordListener, TrackRecordListener {

    /**
     * Set by every startActivity variant below and cleared on the next onResume.
     */
    protected boolean launchingActivity2 = false;
    protected boolean finishing = false;
    /**
     * Becomes true the first time this screen resumes after having launched another one, and is
     * never reset here.
     */
    protected boolean resumedAfterLaunch = false;

    private final BroadcastReceiver xmppDialogReceiver = new XmppDialogReceiver(this);
    private final BroadcastReceiver disconnectReceiver = new ConnectivityReceiver(this);
    private final BroadcastReceiver loginDateReceiver = new FinishReceiver(this);

    /**
     * For paid accounts the request window starts at the latest of three times: seven days ago,
     * the friend's last major point and the tracking start. It ends at frdIsoTime. For example,
     * with tracking started 3 days ago and the last point 1 day ago, the window starts 1 day ago.
     * Free accounts instead request the latest records with the arguments 0 and 15.
     */
    private void syncTracking(boolean isPaidType, String frdIsoTime, int frdAccountId) {
        if (isPaidType) {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.add(Calendar.DAY_OF_YEAR, -7);
            long sevenDayAgo = cal.getTimeInMillis();
            String lastTrackTime = LocalDatabase.getLastMajorTimestampOfFriend(this, frdAccountId);
            String startTrackTime = LocalDatabase.getStartTrackingTime(this, frdAccountId);
            long lastTrackMillis = DateTimeUtils.parseIsoToMillis(lastTrackTime);
            long startTrackMillis = DateTimeUtils.parseIsoToMillis(startTrackTime);
            long fromMillis = Math.max(sevenDayAgo, lastTrackMillis);
            fromMillis = Math.max(fromMillis, startTrackMillis);
            String fromIsoTime = DateTimeUtils.formatIsoTimestamp(fromMillis);
            GetTrackRecordRequest tracksReq = new GetTrackRecordRequest(this, frdAccountId, fromIsoTime, frdIsoTime, true, true);
            tracksReq.execute();
        } else {
            GetLatestTrackRecordRequest compareReq = new GetLatestTrackRecordRequest(this, frdAccountId, 0, 15, true, true);
            compareReq.execute();
        }
    }

    void syncFromIntent(Intent intent) {
        String intentAction = intent.getStringExtra("ACTION");
        int frdAccountId = intent.getIntExtra("frdAccountId", 0);
        // Only stop-tracking notifications trigger a sync; dialogs sent without an ACTION extra do
        // nothing here.
        if (intentAction != null && intentAction.equals("garvelix.drabevio.TRACKING_STOP_RECEIVED")) {
            onTrackingDeleted(frdAccountId);
        }
    }

    private void onTrackingDeleted(int frdAccountId) {
        String accountType = AppPreferences.getAccountType(this);
        // Any account type other than "free", null included, takes the paid path.
        boolean isFreeType = "free".equals(accountType);
        String frdIsoTime = LocalDatabase.getStopTrackingTime(this, frdAccountId);
        // An empty stop time skips the sync; the value must not be null.
        if (!frdIsoTime.isEmpty()) {
            syncTracking(!isFreeType, frdIsoTime, frdAccountId);
        }
    }

    @Override
    public void onLoadFailed(int trackingId, AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void onLatestLoaded(int trackingId) {
        // Marks this tracking's history as synced (1) once its latest records arrive.
        LocalDatabase.updateTrackingHistorySync(this, trackingId, 1);
    }

    public void onRecordsLoadFailed(int trackingId, AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void showDialog(AlertDialog dialog) {
    }

    public void onRecordsSynced(int trackingId) {
        LocalDatabase.updateTrackingHistorySync(this, trackingId, 1);
    }

    public void onRecordsAlert(AlertDialog dialog) {
    }

    @Override
    public void onRecordsLoaded(int trackingId) {
    }

    public void onTrackRecordsLoaded(int trackingId) {
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish() but before the pause that follows, so onPause does not report
        // the app as going to the background.
        finishing = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept registered while paused, so screens lower in the stack also finish.
        unregisterReceiver(loginDateReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!launchingActivity2 && !finishing) {
            BirdieViewApplication.clearActive();
            Intent birdieview = new Intent().setAction("garvelix.drabevio.GO_BACKGROUND").setPackage(getPackageName());
            sendBroadcast(birdieview);
        }
        // The dialog and reconnection receivers only listen while this screen is in front.
        unregisterReceiver(xmppDialogReceiver);
        unregisterReceiver(disconnectReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!BirdieViewApplication.isActive()) {
            BirdieViewApplication.setActive();
            Intent birdieview = new Intent().setAction("garvelix.drabevio.GO_FOREGROUND").setPackage(getPackageName());
            sendBroadcast(birdieview);
        }
        if (launchingActivity2) {
            resumedAfterLaunch = true;
        }
        launchingActivity2 = false;
        // The dialog and reconnection receivers are registered again here because onPause removes
        // them.
        IntentFilter xmppDialogFilter = new IntentFilter();
        xmppDialogFilter.addAction("garvelix.drabevio.SHOW_XMPP_DIALOG");
        registerReceiver(xmppDialogReceiver, xmppDialogFilter);
        IntentFilter connFilter = new IntentFilter();
        connFilter.addAction("garvelix.drabevio.DISCONNECTED");
        registerReceiver(disconnectReceiver, connFilter);
        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("garvelix.drabevio.LAST_LOGIN_DATE_NOT_MATCH");
        registerReceiver(loginDateReceiver, finishFilter);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The flag is set after the launch so the pause it causes is treated as moving within the
        // app.
        launchingActivity2 = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        launchingActivity2 = true;
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
        launchingActivity2 = true;
    }
}
