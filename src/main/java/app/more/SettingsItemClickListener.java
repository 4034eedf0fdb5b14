/*
 * Dispatches a tap on a settings row by the id of its SettingEntry. Choice settings open a dialog
 * through showChoiceDialog with a string array and that same id, which SettingsChoiceListener
 * later matches. On/off settings read the current preference and pass its inverse to applySetting.
 * Other rows open another screen or start a background task. The ids are fields of the Settings
 * instance, not constants, so an if-else chain is used instead of a switch, and the first matching
 * branch wins if two ids are equal.
 */
package app.more;

import android.view.View;
import android.widget.AdapterView;

import app.api.HideFromFollowerTask;

import common.AppPreferences;

import model.SettingEntry;
import garvelix.drabevio.R;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {

    final Settings settings;

    SettingsItemClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row's object must be a SettingEntry, or the cast throws.
        SettingEntry entry = (SettingEntry) adapterView.getItemAtPosition(i);
        if (entry.getId() == settings.endTimeSetting) {
            String[] choices = settings.getResources().getStringArray(R.array.tracking_mode_choices);
            settings.showChoiceDialog(settings.getString(R.string.settings_mode), choices, settings.endTimeSetting);
        } else if (entry.getId() == settings.radiusSetting) {
            String[] choices = settings.getResources().getStringArray(R.array.location_frequency_choices);
            settings.showChoiceDialog(settings.getString(R.string.settings_frequency), choices, settings.radiusSetting);
        } else if (entry.getId() == settings.notifySetting) {
            // Hiding is requested as on only when the stored value is 0, so any other value, such
            // as 1, requests it off; the task also gets the account id from preferences.
            boolean isToggledOn = AppPreferences.getTrackHide(settings.getBaseContext()) == 0;
            int accountId = AppPreferences.getAccountId(settings.getBaseContext());
            HideFromFollowerTask task = new HideFromFollowerTask(settings, accountId, isToggledOn);
            task.execute();
        } else if (entry.getId() == settings.startTimeSetting) {
            String[] choices = settings.getResources().getStringArray(R.array.unit_choices);
            settings.showChoiceDialog(settings.getString(R.string.settings_units), choices, settings.startTimeSetting);
        } else if (entry.getId() == settings.weekdaySetting) {
            settings.openProfiles();
        } else if (entry.getId() == settings.vibrateSetting) {
            String[] choices = settings.getResources().getStringArray(R.array.vibrate_choices);
            settings.showChoiceDialog(settings.getString(R.string.settings_vibrate), choices, settings.vibrateSetting);
        } else if (entry.getId() == settings.trackingSetting) {
            // Each toggle inverts the stored flag: a stored value above 0 becomes false, and 0 or
            // a negative value becomes true.
            boolean isToggledOn = !(AppPreferences.getNotifyNewMessage(settings.getApplicationContext()) > 0);
            settings.applySetting(settings.trackingSetting, isToggledOn);
        } else if (entry.getId() == settings.shareSetting) {
            boolean isToggledOn = !(AppPreferences.getNotifyZone(settings.getApplicationContext()) > 0);
            settings.applySetting(settings.shareSetting, isToggledOn);
        } else if (entry.getId() == settings.hideLocationSetting) {
            boolean isToggledOn = !(AppPreferences.getNotifyPreviewMessage(settings.getApplicationContext()) > 0);
            settings.applySetting(settings.hideLocationSetting, isToggledOn);
        } else if (entry.getId() == settings.soundSetting) {
            // no action for this entry
        } else if (entry.getId() == settings.ringSetting) {
            // This branch tests != 0 instead of > 0, so a stored -1 yields false here but would
            // yield true in the branches that use > 0.
            boolean isToggledOn = !(AppPreferences.getNotifyVibrate(settings.getApplicationContext()) != 0);
            settings.applySetting(settings.ringSetting, isToggledOn);
        } else if (entry.getId() == settings.alertSetting) {
            boolean isToggledOn = !(AppPreferences.getNotifyOffline(settings.getApplicationContext()) > 0);
            settings.applySetting(settings.alertSetting, isToggledOn);
        } else if (entry.getId() == settings.reminderSetting) {
            // Rows with no matching id fall through every branch and do nothing.
            settings.openBlocked();
        } else if (entry.getId() == settings.resultMessageId) {
            settings.openAccountSettings();
        } else if (entry.getId() == settings.pushSetting) {
            settings.openDeleteAccount();
        }
    }
}
