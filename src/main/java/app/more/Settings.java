/*
 * Row ids come from integer resources in loadIds. SettingsListHolder then builds the items that
 * SettingsListAdapter shows, and SettingsItemClickListener handles taps. Choice rows go through
 * showChoiceDialog and SettingsChoiceListener. Switches go through applySetting, where four of
 * them start server tasks and only the matching callback stores the status and checks the row. The
 * changed flag is set by showSettingMessage, onVisibilityChanged and a deleted account, and
 * becomes RESULT_OK in finish.
 */
package app.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import app.api.HideFromFollowerCallback;
import app.api.UpdateMessagePreviewStatusListener;
import app.api.UpdateMessagePreviewStatusTask;
import app.api.UpdateNewMessageNotificationStatusListener;
import app.api.UpdateNewMessageNotificationStatusTask;
import app.api.UpdateOfflineNotificationStatusListener;
import app.api.UpdateOfflineNotificationStatusTask;
import app.api.UpdateZoneNotificationStatusListener;
import app.api.UpdateZoneNotificationStatusTask;

import app.more.data.SettingsListHolder;

import common.AppPreferences;
import common.view.BasicActionBarActivity;

import garvelix.drabevio.R;
import garvelix.memory.MemoryInspector;

/**
 * Settings list. Each row's id is one of the int fields below; a change to a choice or to the
 * visibility for followers is reported to More as RESULT_OK when the screen closes, and More then
 * restarts the app.
 */
public class Settings extends BasicActionBarActivity implements HideFromFollowerCallback,
        UpdateNewMessageNotificationStatusListener, UpdateZoneNotificationStatusListener,
        UpdateMessagePreviewStatusListener, UpdateOfflineNotificationStatusListener {

    /**
     * Row ids read in loadIds. Each field holds the integer resource assigned to it there, and
     * rows and adapter calls are matched by that value, so read that line rather than the field
     * name.
     */
    int endTimeSetting, radiusSetting, notifySetting, startTimeSetting, weekdaySetting,
            vibrateSetting, trackingSetting, shareSetting, hideLocationSetting, soundSetting,
            ringSetting, alertSetting, reminderSetting, resultMessageId, pushSetting;

    private final int requestDeleteAccount = 1;
    private ListView listView;
    private SettingsListHolder dataSource;
    private SettingsListAdapter adapter;
    /**
     * Set by any change More must act on; once true it stays true until the screen closes.
     */
    private boolean changed = false;

    private void loadIds() {
        endTimeSetting = getResources().getInteger(R.integer.trackMode);
        radiusSetting = getResources().getInteger(R.integer.interval);
        notifySetting = getResources().getInteger(R.integer.hideLocation);
        startTimeSetting = getResources().getInteger(R.integer.unitOfLength);
        weekdaySetting = getResources().getInteger(R.integer.profiles);
        vibrateSetting = getResources().getInteger(R.integer.fontSize);
        trackingSetting = getResources().getInteger(R.integer.msgNotify);
        shareSetting = getResources().getInteger(R.integer.enterZoneNotify);
        hideLocationSetting = getResources().getInteger(R.integer.msgPreview);
        soundSetting = getResources().getInteger(R.integer.ringTone);
        ringSetting = getResources().getInteger(R.integer.vibrate);
        alertSetting = getResources().getInteger(R.integer.offlineNotify);
        reminderSetting = getResources().getInteger(R.integer.blockedList);
        resultMessageId = getResources().getInteger(R.integer.settingsEmail);
        pushSetting = getResources().getInteger(R.integer.deleteAccount);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.more_content_settings);
        MemoryInspector.logMemoryUsage("memory", "Settings onCreate start");
        // Ids are loaded before SettingsListHolder and the adapter receive this activity, so the
        // fields are set before anything built from it runs.
        loadIds();
        dataSource = new SettingsListHolder(this);
        dataSource.loadItems();
        adapter = new SettingsListAdapter(this, dataSource.getItems());
        listView = (ListView) findViewById(R.id.listSetting);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SettingsItemClickListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Each tap passes the picked index to SettingsChoiceListener, which also gets the row category
     * and the same choices array.
     */
    final void showChoiceDialog(String title, String[] choices, int category) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(choices, new SettingsChoiceListener(this, category, choices))
                .show();
    }

    /**
     * Updating a label here is what marks the screen changed, so every choice applied through this
     * method is reported to More on close.
     */
    final void showSettingMessage(int category, String label) {
        adapter.setItemText(category, label);
        changed = true;
    }

    /**
     * Applies the choice at index of the string array value for the setting type, as if picked in
     * its choice dialog.
     */
    final void sendLocationNotice(int type, int value, int index) {
        // value is a string-array resource id, and the listener gets a null dialog. For example,
        // index 1 applies choices[1], just as a tap on the second dialog item would.
        String[] choices = getResources().getStringArray(value);
        new SettingsChoiceListener(this, type, choices).onClick(null, index);
    }

    /**
     * The notification switches go to the server first and are stored on its answer; the vibrate
     * switch is local only.
     */
    final void applySetting(int id, boolean on) {
        // Server-backed switches do not touch the row here. Its checked state changes only when
        // the matching callback arrives, so until the answer comes the row keeps its old state.
        // Ids other than these five do nothing.
        int accountId = AppPreferences.getAccountId(getApplicationContext());
        if (id == trackingSetting) {
            new UpdateNewMessageNotificationStatusTask(this, accountId, on).start();
        } else if (id == shareSetting) {
            new UpdateZoneNotificationStatusTask(this, accountId, on).start();
        } else if (id == hideLocationSetting) {
            new UpdateMessagePreviewStatusTask(this, accountId, on).start();
        } else if (id == alertSetting) {
            new UpdateOfflineNotificationStatusTask(this, accountId, on).start();
        } else if (id == ringSetting) {
            // Vibrate is stored as 1 or 0 and shown at once, with no server call and without
            // marking the screen changed.
            AppPreferences.setNotifyVibrate(getApplicationContext(), on ? 1 : 0);
            adapter.setItemChecked(id, on);
        }
    }

    final void openProfiles() {
        startActivity(new Intent(this, Profiles.class));
    }

    final void openBlocked() {
        startActivity(new Intent(this, Blocked.class));
    }

    final void openAccountSettings() {
        // A null or empty stored e-mail means none is set yet, so registration opens instead of
        // the e-mail screen.
        String email = AppPreferences.getEmail(getApplicationContext());
        if (email == null || email.equals("")) {
            startActivity(new Intent(this, EmailRegistration.class));
        } else {
            startActivity(new Intent(this, HasSettingEmail.class));
        }
    }

    final void openDeleteAccount() {
        // Started for a result so a deleted account can close this screen too.
        startActivityForResult(new Intent(this, DeleteAccount.class), requestDeleteAccount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The account is gone: More restarts the app, which then shows the welcome screen.
        if (requestCode == requestDeleteAccount && resultCode == RESULT_OK) {
            changed = true;
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back from a screen this one started, such as EmailRegistration
        // or HasSettingEmail, which may have set or removed the e-mail. The account row's label is
        // recomputed with the same null-or-empty rule as openAccountSettings.
        String email = AppPreferences.getEmail(getApplicationContext());
        adapter.setItemText(resultMessageId, getString(email == null || email.equals("")
                ? R.string.SETTING_ACCT_EMAIL_NOT_SET : R.string.SETTING_ACCT_EMAIL_SET));
    }

    @Override
    public void finish() {
        // Home, the back key and a deleted account all close through finish, so RESULT_OK is set
        // here only when changed is true. Otherwise the caller gets the default cancelled result.
        if (changed) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Frees the adapter and list data and drops the list view reference; the null checks let
        // this run even if onCreate stopped before creating them.
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
        if (dataSource != null) {
            dataSource.clear();
        }
        listView = null;
    }

    @Override
    public void onVisibilityChanged(boolean hide) {
        // The hide state is stored and shown from the callback's value and counts as a change for
        // More.
        AppPreferences.setTrackHide(getApplicationContext(), hide ? 1 : 0);
        adapter.setItemChecked(notifySetting, hide);
        // The update-rate row is left out while hidden, as SettingsListHolder does.
        adapter.toggleItemPresence(hide ? View.INVISIBLE : View.VISIBLE);
        changed = true;
    }

    @Override
    public void showWarning(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void showError(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void onNewMessageNotificationUpdated(int resultCode, boolean status) {
        // The stored value and check mark follow the status the task reports, not the value
        // applySetting asked for.
        AppPreferences.setNotifyNewMessage(getApplicationContext(), status ? 1 : 0);
        adapter.setItemChecked(trackingSetting, status);
    }

    @Override
    public void showNewMessageNotificationDialog(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void onZoneNotificationUpdated(int resultCode, boolean status) {
        AppPreferences.setNotifyZone(getApplicationContext(), status ? 1 : 0);
        adapter.setItemChecked(shareSetting, status);
    }

    @Override
    public void showZoneNotificationDialog(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void onMessagePreviewStatusUpdated(int resultCode, boolean status) {
        AppPreferences.setNotifyPreviewMessage(getApplicationContext(), status ? 1 : 0);
        adapter.setItemChecked(hideLocationSetting, status);
    }

    @Override
    public void showMessagePreviewDialog(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void onOfflineNotificationUpdated(int resultCode, boolean status) {
        AppPreferences.setNotifyOffline(getApplicationContext(), status ? 1 : 0);
        adapter.setItemChecked(alertSetting, status);
    }

    @Override
    public void showOfflineNotificationDialog(AlertDialog dialog) {
        dialog.show();
    }
}
