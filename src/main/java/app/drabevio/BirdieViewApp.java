package app.drabevio;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import bolts.AppLinks;

import app.chat.Chat;
import app.chat.ChatRoom;
import app.location.Position;
import app.more.More;
import app.track.Track;
import app.zone.Zone;

import app.api.FencedZoneListTask;
import app.api.ImportContactsListener;
import app.api.ImportContactsTask;
import app.api.RegisterPushTokenRequest;

import common.AppPreferences;
import common.BirdieViewApplication;
import common.LocalDatabase;
import common.RegisterGcmTask;
import common.RegistrationCallback;
import common.XmppHandler;
import common.XmppStartTask;
import common.view.BasicActionBarActivity;
import common.view.MessageHelper;

import java.util.Locale;

import garvelix.drabevio.FusedLocationProvider;
import garvelix.drabevio.GeofenceProvider;
import garvelix.memory.MemoryInspector;
import garvelix.ui.ElementBuilder;

public class BirdieViewApp extends BasicActionBarActivity implements ActionBar.TabListener, ImportContactsListener, RegistrationCallback {

    /**
     * Constant order is used as a tab index: MENU.values()[tab.getPosition()] maps tabs to cases, and
     * "tabIndex" defaults to MENU_LOCATION.ordinal(). getTabTitle uses indices 0 to 4 and
     * updateTabs puts badges on 1 to 3 in this same order, so reordering constants breaks all of
     * them.
     */
    static enum MENU { MENU_LOCATION, MENU_TRACK, MENU_ZONE, MENU_CHAT, MENU_MORE };
    private MENU currentMenu = MENU.MENU_LOCATION;

    private final BroadcastReceiver receiver = new AppActionReceiver(this);

    private SoundPool soundPool;
    private int soundId;

    public static Bundle savedState;

    /**
     * Unread counts shown as tab badges in portrait and as a "(n)" title suffix in landscape; 0
     * shows neither.
     */
    int chatCount = 0;
    int trackCount = 0;
    int zoneCount = 0;

    public static Zone.ZONE_STATUS zoneStatus;

    private IntentFilter intentFilter;

    private Position positionFragment;
    private Track trackFragment;
    private Zone zoneFragment;
    private Chat chatFragment;
    private More moreFragment;

    // Popup warning window.
    private PopupWindow popupWindow;
    private int statusBarHeight;

    private Intent chatShareIntent;

    boolean active;

    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        // Tabs are rebuilt before the title so both follow the new orientation; the popup is
        // resized only if it is already on screen.
        updateTabs(newConfig);
        supportInvalidateOptionsMenu();
        // Update the action bar title
        updateActionBarTitle(newConfig);
        if(popupWindow != null && popupWindow.isShowing()) {
            resizePopup(true);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * resize popup window
     * @param hideFirst - true to hide popup first
     */
    private void resizePopup(boolean hideFirst) {
        // don't do resize if in fullscreen mode
        if((trackFragment != null && trackFragment.isFullScreen()) ||
                (zoneFragment != null && zoneFragment.isSelecting()) ||
                (chatFragment != null && chatFragment.isFullScreen())) {
            // While a fragment is full screen or selecting, the popup is left as it is and not
            // shown again.
            return;
        }
        // A statusBarHeight of 0, which happens when the system dimension lookup fails, turns this
        // method into a no-op.
        if(popupWindow != null && statusBarHeight != 0) {
            // Any orientation other than portrait or landscape keeps size at 0.
            int size = 0;
            // Look up resource for landscape or portrait, return size.
            Resources r = getResources();
            switch(r.getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    size = r.getDimensionPixelSize(R.dimen.popup_size_portrait);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    size = r.getDimensionPixelSize(R.dimen.popup_size_landscape);
                    break;
            }
            // If hideFirst = true we first hide the window, then resize and re-show it.
            if(hideFirst) {
                // Dismissing first makes sure the new size is used when the popup is shown again.
                togglePopup(false);
            }
            // Update the size of the window.
            popupWindow.setWidth(size);
            popupWindow.setHeight(size);
            // Reshow the popup window at the new size.
            togglePopup(true);
        }  // end if

    } // end resizePopup()

    /**
     * A null config means the current resources configuration. Orientations other than portrait or
     * landscape leave the tabs unchanged.
     */
    private void updateTabs(Configuration newConfig) {
        if(newConfig == null) {
            newConfig = getResources().getConfiguration();
        }
        ActionBar actionBar = getSupportActionBar();
        // Portrait.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Show icons in the action bar tabs.
            TypedArray tabIcons = getResources().obtainTypedArray(R.array.tab_icons);
            for(int i = 0; i < actionBar.getTabCount(); i++) {
                actionBar.getTabAt(i).setText((CharSequence)null);
                // A missing icon entry gives resource id 0.
                actionBar.getTabAt(i).setIcon(tabIcons.getResourceId(i, 0));
                // Tab index i is the MENU ordinal, so 1, 2 and 3 are track, zone and chat;
                // location and more get no badge.
                switch(i) {
                    case 1:
                        setTabBadge(trackCount, 1, R.drawable.tab_badge_black_green);
                        break;
                    case 2:
                        setTabBadge(zoneCount, 2, R.drawable.tab_badge_black_yellow);
                        break;
                    case 3:
                        setTabBadge(chatCount, 3, R.drawable.tab_badge_black_red);
                        break;
                }
            }
            // TypedArray must be recycled after use; it is not touched again after this.
            tabIcons.recycle();
        } // end if portrait
        // Landscape.
        else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Text only in the action bar tabs.
            for(int i = 0; i < actionBar.getTabCount(); i++) {
                // Landscape titles carry the count, for example trackCount 3 gives the track title
                // followed by "(3)".
                String title = getTabTitle(i);
                actionBar.getTabAt(i).setCustomView((View)null);
                actionBar.getTabAt(i).setText(title);
                actionBar.getTabAt(i).setIcon((Drawable)null);
            }
        } // end if landscape
    } // end updateTabs()

    /**
     * Callers must ensure popupWindow is non-null. The popup is placed at the top-start corner of
     * the screen, statusBarHeight pixels down, so it sits just under the status bar.
     */
    private void togglePopup(boolean showPopup) {
        // Popup notification - turn tracking on, etc.
        try {
            if(showPopup) {
                // showAtLocation() means relative to full screen instead of parent view.
                popupWindow.showAtLocation(findViewById(R.id.fragmentFrame), Gravity.TOP|Gravity.START, 0, statusBarHeight);
            } else {
                popupWindow.dismiss();
            }
        } catch(RuntimeException e) {
            // If the popup logic fails, just log and ignore it.
            Log.e("RuntimeException", e.toString());
        }

    }

    /**
     * An index outside 0 to 4 returns null.
     */
    final String getTabTitle(int index) {
        // Returns the tab name for a given index.
        String title = null;
        switch(index) {
            case 0: title = getString(R.string.locationTitle);
                break;
            case 1: title = getString(R.string.trackTitle) + (trackCount > 0 ? "(" + trackCount + ")" : "");
                break;
            case 2: title = getString(R.string.zoneTitle) + (zoneCount > 0 ? "(" + zoneCount + ")" : "");
                break;
            case 3: title = getString(R.string.chatTitle) + (chatCount > 0 ? "(" + chatCount + ")" : "");
                break;
            case 4: title = getString(R.string.moreTitle);
                break;
        }
        return title;
    }  // end getTabTitle()

    /**
     * Must run before registerReceiver in onCreate, since intentFilter is null until here.
     */
    private void initWidgets() {
        // Create and initialize objects.

        // Create an intent filter to listen to the app's broadcasts.
        intentFilter = new IntentFilter();
        intentFilter.addAction("garvelix.drabevio.TRACKING_REQUEST_RECEIVED");
        intentFilter.addAction("garvelix.drabevio.TRACKING_CANCEL_RECEIVED");
        intentFilter.addAction("garvelix.drabevio.CHAT_UPDATE_BAGDE_NUMBER");
        intentFilter.addAction("garvelix.drabevio.IS_CONNECTING");
        intentFilter.addAction("garvelix.drabevio.CONNECTED_AND_AUTHENTICATED");
        intentFilter.addAction("garvelix.drabevio.DISCONNECTED");
        intentFilter.addAction("garvelix.drabevio.CHAT_MESSAGE_RECEIVED");
        intentFilter.addAction("garvelix.drabevio.GO_BACKGROUND");
        intentFilter.addAction("garvelix.drabevio.GO_FOREGROUND");
        intentFilter.addAction("garvelix.drabevio.LAST_LOGIN_DATE_NOT_MATCH");

        // Create a sound pool object used to play a sound when we receive a new notification.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        // Loading is asynchronous, so a playSound call before it finishes can play nothing.
        soundId = soundPool.load(this, R.raw.notification_alert,1);

        // Popup warning window.
        LayoutInflater layoutInflater = getLayoutInflater();
        LinearLayout linearLayout = new LinearLayout(this);
        // The throwaway parent only supplies layout params for the inflated root; attachToRoot is
        // false, so the view is not attached to it.
        View popupView = layoutInflater.inflate(R.layout.popup_overlay_layout, linearLayout, false);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Determine the system status bar height.
        Resources r = this.getResources();
        int statusBarID = r.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, which leaves statusBarHeight at
        // 0.
        if (statusBarID > 0) {
            statusBarHeight = r.getDimensionPixelSize(statusBarID);
        }

    } // initWidgets()


    final void playSound() {
        MessageHelper.notifyUser(this);
        // Plays once, at full left and right volume, at normal rate, with no loop.
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }

    private void startBackgroundTask() {
        new RegisterGcmTask(this).runTask();
    }

    private void startSyncTask() {
        int accountId = AppPreferences.getAccountId(this);
        // Zone sync needs a positive account id; contact import in startLoadTask runs whatever the
        // id is.
        if(accountId > 0) {
            new FencedZoneListTask(this, accountId, false, false).start();
        }
    }

    private void startLoadTask() {

        int accountId = AppPreferences.getAccountId(this);
        new ImportContactsTask(this,accountId,false).start();

    }

    private void checkInitialSetup() {

        // If the location and zone lookup type rows don't exist in the database,
        // create them.
        int locationId = LocalDatabase.getChatTypeId(this,"Location");
        int zoneId = LocalDatabase.getChatTypeId(this,"Zone");
        // A negative id means the lookup row is missing; if either is missing, all lookup types
        // are seeded.
        if(locationId < 0 || zoneId < 0) {
            LocalDatabase.insertDefaultTypes(this);
        }

    }

    /**
     * Location tracking and geofencing are stopped before preferences and tables are wiped.
     * finish() then takes this activity off the stack, and the override also
     * sets finishing.
     */
    final void logout() {
        stopLocationTracking();
        stopGeofencing();

        AppPreferences.clearAll(this);
        LocalDatabase.clearAllTables(this);

        // Return to the splash screen.
        startActivity(new Intent(this, SplashScreen.class));
        finish();
    }

    private void stopLocationTracking() {
        new FusedLocationProvider(this, FusedLocationProvider.REQUEST_MODE.REQUEST_MODE_STOP_BACKGROUND_TRACKING).startProvider();
    }

    private void stopGeofencing() {
        new GeofenceProvider(this, null, GeofenceProvider.GEOFENCE_MODE.GEOFENCE_MODE_REMOVE_BY_PENDING_INTENT, false).startProvider();

    }

    /**
     * Location and More are left untouched. resizePopup(false) shows the popup without dismissing
     * it first.
     */
    final void updateForConnecting() {
        // If we are connecting and are in the Chat/Track/Zone fragments, then
        // update the action bar title and display the Popup Notification.
        switch(currentMenu) {
            case MENU_CHAT:
            case MENU_TRACK:
            case MENU_ZONE: updateActionBarTitle(null);
                // Popup notification - switching between valid app fragments.
                resizePopup(false);
                break;
        }
    }

    /**
     * Unlike the connecting and disconnected cases, being connected hides the popup.
     */
    final void updateForConnected() {
        // If we are connected and are in the Location or More fragments, then don't
        // do anything. But if we are in the Chat, Track, or Zone fragments
        // then update the action bar title and hide the Popup notification.
        if (currentMenu == MENU.MENU_CHAT || currentMenu == MENU.MENU_TRACK || currentMenu == MENU.MENU_ZONE) {
            updateActionBarTitle(null);
            if (popupWindow != null) {
                togglePopup(false);
            }
        }
    }

    final void updateForDisconnected() {
        // If we are disconnected and are in the Chat, Track or Zone fragments, then
        // display the Popup Notification. But if we are in the Location or More fragments,
        // then don't display the Popup Notification.
        switch(currentMenu) {
            case MENU_CHAT:
            case MENU_TRACK:
            case MENU_ZONE: updateActionBarTitle(null);
                // Popup notification - switching between valid app fragments.
                resizePopup(false);
                break;
        }
    }

    /**
     *  Used to update the chat, track or zone badge with the given count on the main UI thread.
     *  You can pass 0 to clear the badge.
     * @param count
     * @param index
     * @param resourceId
     */
    public void setTabBadge(int count, int index, int resourceId) {

        // Posting to the main looper makes this callable from any thread; each call creates a new
        // Handler.
        android.os.Handler mainHandler = new android.os.Handler(this.getMainLooper());
        mainHandler.post(new BadgeUpdater(this,index,count,resourceId));

    }

    public void updateActionBarTitle(Configuration newConfig) {
        // Set the action bar title.
        if(newConfig == null) {
            newConfig = getResources().getConfiguration();
        }
        // Nothing to do in standard navigation mode.
        if(getSupportActionBar().getNavigationMode() == 0) {
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        // Portrait.
        String title = null;
        String subtitle = null;
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            switch(currentMenu) {
                case MENU_LOCATION:
                    title = getString(R.string.locationTitle);
                    break;
                case MENU_TRACK:
                    // Set the present tab title based on focused fragment and current connection status.
                    switch(BirdieViewApplication.xmppStatus) {
                        case CONNECTED_AND_AUTHENTICATED:
                            title = (currentMenu == MENU.MENU_TRACK ? getString(R.string.trackTitle) :
                                            currentMenu == MENU.MENU_CHAT ? getString(R.string.chatTitle) : null);
                            break;
                        case DISCONNECTED:
                            title = getString(R.string.logging_out);
                            break;
                        case IS_CONNECTING:
                            title =  getString(R.string.is_autologin);
                            break;
                    }
                    break;
                case MENU_CHAT:
                    // Set the present tab title based on focused fragment and current connection status.
                    switch(BirdieViewApplication.xmppStatus) {
                        case CONNECTED_AND_AUTHENTICATED:
                            title = (currentMenu == MENU.MENU_TRACK ? getString(R.string.trackTitle) :
                                            currentMenu == MENU.MENU_CHAT ? getString(R.string.chatTitle) : null);
                            break;
                        case DISCONNECTED:
                            title =  getString(R.string.logging_out);
                            break;
                        case IS_CONNECTING:
                            title = getString(R.string.is_autologin);
                            break;
                    }
                    break;
                case MENU_ZONE:
                    switch(BirdieViewApplication.xmppStatus) {
                        case CONNECTED_AND_AUTHENTICATED:
                            title = getString(R.string.zoneTitle);
                            // display zone name if applicable
                            if(zoneFragment != null  && zoneFragment.isViewingOldZone()) {
                                title =  zoneFragment.getZoneName();
                            }

                            break;
                        case DISCONNECTED:
                            title = getString(R.string.logging_out);
                            // display zone name if applicable
                            if(zoneFragment != null  && zoneFragment.isViewingOldZone()) {
                                title = zoneFragment.getZoneName();
                                subtitle = getString(R.string.logging_out);
                            }
                            break;
                        case IS_CONNECTING:
                            title = getString(R.string.is_autologin);
                            // display zone name if applicable
                            if(zoneFragment != null  && zoneFragment.isViewingOldZone()) {
                                title = zoneFragment.getZoneName();
                                subtitle = getString(R.string.is_autologin);
                            }
                            break;

                    }
                    break;
                case MENU_MORE:
                    title = getString(R.string.moreTitle);
                    break;
            }
            actionBar.setTitle(title);
            // Always set, so a null here clears any subtitle from the previous tab.
            actionBar.setSubtitle(subtitle);
        }
        // Landscape.
        else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Both are cleared first; in landscape only chat, track and zone put text back.
            actionBar.setTitle((CharSequence)null);
            actionBar.setSubtitle((CharSequence)null);

            if (currentMenu == MENU.MENU_CHAT || currentMenu == MENU.MENU_TRACK) {
                switch (BirdieViewApplication.xmppStatus) {
                    case IS_CONNECTING:
                        actionBar.setTitle(R.string.is_autologin);
                        break;
                    case DISCONNECTED:
                        actionBar.setTitle(R.string.logging_out);
                        break;
                }
            }
            else if (currentMenu == MENU.MENU_ZONE) {
                switch(BirdieViewApplication.xmppStatus) {
                    case CONNECTED_AND_AUTHENTICATED:
                        // display zone name if applicable
                        if (zoneFragment != null  && zoneFragment.isViewingOldZone()) {
                            actionBar.setTitle(zoneFragment.getZoneName());
                        }

                        break;
                    case DISCONNECTED:

                        // display zone name if applicable
                        if (zoneFragment != null  && zoneFragment.isViewingOldZone()) {
                            actionBar.setTitle(zoneFragment.getZoneName());
                            actionBar.setSubtitle(R.string.logging_out);
                        }
                        break;
                    case IS_CONNECTING:
                        // display zone name if applicable
                        if (zoneFragment != null  && zoneFragment.isViewingOldZone()) {
                            actionBar.setTitle(zoneFragment.getZoneName());
                            actionBar.setSubtitle(R.string.is_autologin);
                        }
                        break;

                }
            }
        }

    } // updateActionBarTitle()

    /**
     * Called when a tab is selected. Adds the tab's fragment on first use, otherwise shows it.
     *
     * @param tab The tab that was selected
     * @param fragmentTransaction A transaction for the fragment operations of this selection
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        // This runs before currentMenu is updated, so it reflects the tab being left; Location and
        // More call it again after the switch.
        updateActionBarTitle(null);

        switch(MENU.values()[tab.getPosition()]) {
            case MENU_LOCATION:
                currentMenu = MENU.MENU_LOCATION;
                // Each fragment is created and added with its tag only on first selection; later
                // selections reuse the same instance.
                if(positionFragment == null) {
                    positionFragment = new Position();
                    fragmentTransaction.add(R.id.fragmentFrame, positionFragment, "Location");
                } else {
                    fragmentTransaction.show(positionFragment);
                }
                updateActionBarTitle(null);
                hidePopup();
                break;
            case MENU_TRACK:
                currentMenu = MENU.MENU_TRACK;
                if(trackFragment == null) {
                    trackFragment = new Track();
                    fragmentTransaction.add(R.id.fragmentFrame, trackFragment, "Track");
                } else {
                    fragmentTransaction.show(trackFragment);
                }
                // popup notification
                updateForConnectionState();
                break;
            case MENU_ZONE:
                currentMenu = MENU.MENU_ZONE;
                if(zoneFragment == null) {
                    zoneFragment = new Zone();
                    fragmentTransaction.add(R.id.fragmentFrame, zoneFragment, "SafetyZone");
                } else {
                    fragmentTransaction.show(zoneFragment);
                }
                // popup notification
                updateForConnectionState();
                break;
            case MENU_CHAT:
                currentMenu = MENU.MENU_CHAT;
                if(chatFragment == null) {
                    chatFragment = new Chat();
                    fragmentTransaction.add(R.id.fragmentFrame, chatFragment, "Chat");
                } else {
                    fragmentTransaction.show(chatFragment);
                }
                // popup notification
                updateForConnectionState();
                break;
            case MENU_MORE:
                currentMenu = MENU.MENU_MORE;
                if(moreFragment == null) {
                    moreFragment = new More();
                    fragmentTransaction.add(R.id.fragmentFrame, moreFragment, "More");
                } else {
                    fragmentTransaction.show(moreFragment);
                }

                updateActionBarTitle(null);
                hidePopup();
                break;
        }
    }

    /**
     * Called when a tab is unselected. Hides the tab's fragment.
     * @param tab
     * @param fragmentTransaction
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Hides the fragment kept in this tab's field; the instance is kept for the next
        // selection.
        switch(MENU.values()[tab.getPosition()]) {
            case MENU_LOCATION:
                fragmentTransaction.hide(positionFragment);
                break;
            case MENU_TRACK:
                if(!trackFragment.isFullScreen())
                    fragmentTransaction.hide(trackFragment);
                break;
            case MENU_ZONE:
                fragmentTransaction.hide(zoneFragment);
                break;
            case MENU_CHAT:
                if(!chatFragment.isFullScreen())
                    fragmentTransaction.hide(chatFragment);
                break;
            case MENU_MORE:
                fragmentTransaction.hide(moreFragment);
                break;
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onRegistered(String token) {

        int accountId = AppPreferences.getAccountId(this);

        // The locale string has the form "en_US".
        String lang = Locale.getDefault().toString();

        // register with birdie server
        if(accountId > 0) {
            new RegisterPushTokenRequest(this, accountId, "Android", token, lang).start();
        }
    }

    @Override
    public void onRegistrationFailed() {

    }

    @Override
    public void showAlert(AlertDialog dialog) {

    }

    @Override
    public void onImportDone() {
        // notify listeners that the contact list changed
        sendBroadcast(new Intent("garvelix.drabevio.REFRESH_CONTACT_LIST"));

    }

    @Override
    public void finish() {
        super.finish();

        // reset flags
        finishing = true;
    }

    public void showErrorDialog() {
        // Provide feedback to the user.
        new AlertDialog.Builder(this)
                .setTitle(R.string.errorTitleCapitalize)
                .setMessage(R.string.lostBirdieViewAuthenticationErrorMessage)
                .setPositiveButton(R.string.ok, new RetryListener(this))
                .setCancelable(false)
                .show();

    }

    public void showInfoDialog() {
        // Provide feedback to the user.
        new AlertDialog.Builder(this)
                .setTitle(R.string.infoTitleCapitalize)
                .setMessage(R.string.reconnectSuccessful)
                .setPositiveButton(R.string.ok, null)
                .show();

    }

    /**
     * Routes to the handler for the current connection status; any other status changes nothing.
     */
    public void updateForConnectionState() {

        switch(BirdieViewApplication.xmppStatus) {
            case CONNECTED_AND_AUTHENTICATED:
                updateForConnected();
                break;
            case IS_CONNECTING:
                updateForConnecting();
                break;
            case DISCONNECTED:
                updateForDisconnected();
                break;

        }
    }

    public void hidePopup() {
        // hide the popup if it exists
        if(popupWindow != null)
            togglePopup(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,
                data);

    }

    @Override
    public void onBackPressed() {
        // If there is no back stack to pop, pop up an alert asking if
        // the user really wants to exit.

        if(!getSupportFragmentManager().popBackStackImmediate()) {

            AlertDialog.Builder builder = ElementBuilder.buildAlertDialog(this, getString(R.string.stop_birdie_service), getString(R.string.do_you_really_want_to_stop_the_birdie_service), R.drawable.warning_alert_red, false);

            builder.setPositiveButton(getString(R.string.ok), new ExitAppListener(this));
            builder.setNegativeButton(getString(R.string.cancel), null);

            builder.show();

        }
        // Runs whether or not the exit dialog was shown.
        System.gc();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_framelayout);

        MemoryInspector.logMemoryUsage("memory","BirdieViewApp onCreate begin");

        // app links - log the target URL of the starting intent
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null) {
            Log.i("BirdieViewApp", "App Link Target URL: " + targetUrl.toString());
        }

        // Set up the action bar.
        final ActionBar actionBar = getSupportActionBar();
        // tab navigation mode
        actionBar.setNavigationMode(2);
        // Add the tabs to the action bar.
        for (int i = 0; i < 5; i++) {
            actionBar.addTab(actionBar.newTab().setTabListener(this));
        }

        // Create and initialize objects.
        initWidgets();

        // Set tab titles for either portrait or landscape.
        updateTabs(null);

        // Registered here and unregistered in onDestroy, so each create matches exactly one
        // destroy.
        registerReceiver(receiver, intentFilter);

        // Start tracking user location.
        new FusedLocationProvider(this, FusedLocationProvider.REQUEST_MODE.REQUEST_MODE_BACKGROUND_TRACKING).startProvider();

        // Send the user location immediately.
        Intent intent = new Intent();
        intent.setAction("garvelix.drabevio.SEND_LOCATION");
        // Broadcast so the current location is sent right away, without waiting for the first
        // tracking update.
        sendBroadcast(intent);

        // Start the XMPP task.
        new XmppStartTask(this).executeTask();

        // Start push messaging registration.
        startBackgroundTask();

        // sync zones
        startSyncTask();

        // load contacts
        startLoadTask();

        // If needed, create location and zone lookup types.
        checkInitialSetup();

        // When an earlier screen already sent GO_FOREGROUND, this receiver missed it: open the
        // usage session and run the licence check now (otherwise onResume sends it).
        if (BirdieViewApplication.isActive()) {
            receiver.onReceive(this, new Intent("garvelix.drabevio.GO_FOREGROUND"));
        }

    }

    // Called before activity destroyed (finish() called or system destroyed to save memory).
    @Override
    public void onDestroy() {
        // Unregistered first so no broadcast reaches the activity while it tears down.
        unregisterReceiver(receiver);
        // Make sure if the popup was visible, then we make it invisible to prevent window leaking.
        if(popupWindow != null && popupWindow.isShowing()) {
            // A popup still showing when the activity is destroyed would leak its window.
            togglePopup(false);
        }
        // set presence to offline
        XmppHandler xmppHandler = XmppHandler.getInstance(getApplicationContext());
        // Offline presence is sent before the disconnect; the reverse order would have no
        // connection to send it on.
        xmppHandler.sendPresenceOffline();
        xmppHandler.disconnect();

        // Cleared so the fragments are not referenced after the activity is destroyed.
        chatFragment = null;
        positionFragment = null;
        moreFragment = null;
        trackFragment = null;
        zoneFragment = null;

        // Free the native audio resources held by the sound pool.
        if(soundPool != null) {
            soundPool.release();
        }

        super.onDestroy();

        MemoryInspector.logMemoryUsage("memory","BirdieViewApp onDestroy");

    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();

        if (extras != null) {

            // get tab index
            int FRAGMENT_INDEX = extras.getInt("tabIndex", MENU.MENU_LOCATION.ordinal());

            // set tab
            getSupportActionBar().selectTab(getSupportActionBar().getTabAt(FRAGMENT_INDEX));

            // reset badge
            AppPreferences.setUnread(this, -FRAGMENT_INDEX, "");

            // Matched exactly and case-sensitively; a null action is never a chat share.
            boolean isChatShare = (intent.getAction() != null && intent.getAction().equals("garvelix.drabevio.CHAT_SHARE_LOCATION"));

            if (isChatShare) {
                // save share location intent to open the chat room later
                chatShareIntent = new Intent(intent);
                chatShareIntent.setClass(this, ChatRoom.class);
            }

            // reset intent extras
            intent = new Intent();
            setIntent(intent);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // resumedAfterLaunch suppresses this only once, because it is reset to false right after.
        if (getIntent().getExtras() != null && resumedAfterLaunch == false) {
            // get tab index
            int FRAGMENT_INDEX = getIntent().getExtras().getInt("tabIndex", MENU.MENU_LOCATION.ordinal());
            // set tab
            getSupportActionBar().selectTab(getSupportActionBar().getTabAt(FRAGMENT_INDEX));
            // reset badge
            AppPreferences.setUnread(this,-FRAGMENT_INDEX,"");
            // reset intent extras
            Intent intent = new Intent();
            setIntent(intent);
        }

        resumedAfterLaunch = false;

        if(BirdieViewApplication.isConnected()) {
            // Clear the flag and display the error dialog.
            BirdieViewApplication.clearConnected();
            showErrorDialog();

        }
        if(BirdieViewApplication.isReconnecting()) {
            // Clear the flag and display the info dialog.
            BirdieViewApplication.clearReconnecting();
            showInfoDialog();

        }

        // The share intent is launched only when isConnected() is false, and nulled so it is
        // launched once.
        if(chatShareIntent != null && !BirdieViewApplication.isConnected()) {
            // share location intent - start the chat room with the original request extra data
            startActivity(chatShareIntent);
            chatShareIntent = null;
        }

        // no account - log out
        if(AppPreferences.getAccountId(this) == 0) {

            logout();

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // no state is saved
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(hasFocus) {
            // Regaining focus, for example after a dialog closes, updates the popup and title for
            // the current connection status.
            updateForConnectionState();
        }

    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent,
                                          int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);

        // Actions are compared ignoring case; a null action leaves launchingActivity2 unchanged.
        if(intent.getAction() != null &&
                (intent.getAction().equalsIgnoreCase(Intent.ACTION_VIEW) ||
                        intent.getAction().equalsIgnoreCase(Intent.ACTION_CHOOSER) ||
                        intent.getAction().equalsIgnoreCase("SSO_WITH_FALLBACK"))) {
            launchingActivity2 = false;
        }
    }

}
