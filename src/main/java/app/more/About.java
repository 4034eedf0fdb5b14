package app.more;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import common.view.BasicActionBarActivity;

import garvelix.memory.MemoryInspector;
import garvelix.drabevio.R;

/**
 * Activity for the "About" screen
 * @see BasicActionBarActivity
 */
public class About extends BasicActionBarActivity {

    private TextView versionView;

    /**
     * Function which returns the version (name) of the current installed app
     *
     * @param context the Context to be used for getting the app package info.
     * @return the app's version string
     */
    private String getVersionName(Context context) {
        String versionName;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // A failed lookup of the app's own package becomes an unchecked exception, so opening
            // the screen fails instead of showing no version.
            throw new RuntimeException("Could not get package name: " + ex);
        }
        return versionName;
    }

    /**
     * Finds layout elements by ID, i.e. so every element of the layout is bound to the
     * corresponsing element of the activity so that it can be referenced by id later.
     * Effectively connecting the activity to the layout.
     */
    private void bindViews() {
        this.versionView = (TextView)findViewById(R.id.versionName);
    }

    /**
     * Sets up some basic ActionBar properties and also sets the current app version string
     */
    private void setupActionBar() {
        ActionBar aBar = getSupportActionBar();
        aBar.setDisplayHomeAsUpEnabled(true);
        // The second action bar call is made only on SDK 14 and above.
        if (Build.VERSION.SDK_INT >= 14) {
            aBar.setHomeButtonEnabled(true);
        }

        // Appends to the layout's text with a space, so the label keeps its prefix. For example,
        // "Version" becomes "Version 1.2".
        versionView.append(" " + getVersionName(getApplicationContext()));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before bindViews, or findViewById finds nothing.
        setContentView(R.layout.about);
        MemoryInspector.logMemoryUsage("memory", "AboutActivity onCreate start");

        bindViews();

        // setupActionBar writes to versionView, so it must run after bindViews.
        setupActionBar();
        MemoryInspector.logMemoryUsage("memory", "AboutActivity onCreate end");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryInspector.logMemoryUsage("memory", "AboutActivity onDestroy begin");
        System.gc();
        MemoryInspector.logMemoryUsage("memory", "AboutActivity onDestroy end");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation closes the screen. Every item is still passed to the superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        MemoryInspector.logMemoryUsage("memory", "AboutActivity onPause begin");
    }

    @Override
    public void onResume() {
        super.onResume();
        MemoryInspector.logMemoryUsage("memory", "AboutActivity onResume begin");
    }

    @Override
    public void onStart() {
        super.onStart();
        MemoryInspector.logMemoryUsage("memory", "AboutActivity onStart begin");
    }

    @Override
    public void onStop() {
        super.onStop();
        MemoryInspector.logMemoryUsage("memory", "AboutActivity onStop begin");
    }
}
