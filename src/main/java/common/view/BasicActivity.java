/*
 * Simpler base screen for plain Activity subclasses that keeps BirdieViewApplication's foreground
 * flag in step. Resuming while inactive sets the flag and broadcasts GO_FOREGROUND. Pausing while
 * active clears it and broadcasts GO_BACKGROUND, unless this screen has just started another one.
 * The launchingActivity flag, set by startActivity and startActivityForResult, is cleared on the
 * next resume.
 */
package common.view;

import android.app.Activity;
import android.content.Intent;

import common.BirdieViewApplication;

public abstract class BasicActivity extends Activity {

    private boolean launchingActivity = false;

    @Override
    protected void onPause() {
        super.onPause();
        // The isActive check keeps a second pause from broadcasting GO_BACKGROUND twice.
        if (!launchingActivity && BirdieViewApplication.isActive()) {
            BirdieViewApplication.clearActive();
            Intent birdieview = new Intent().setAction("garvelix.drabevio.GO_BACKGROUND").setPackage(getPackageName());
            sendBroadcast(birdieview);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!BirdieViewApplication.isActive()) {
            BirdieViewApplication.setActive();
            Intent birdieview = new Intent().setAction("garvelix.drabevio.GO_FOREGROUND").setPackage(getPackageName());
            sendBroadcast(birdieview);
        }
        if (launchingActivity) {
            launchingActivity = false;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        launchingActivity = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        launchingActivity = true;
    }
}
