/*
 * Applies the row chosen in a settings choice dialog. It first shows the chosen label through
 * showSettingMessage, then stores the row index under the preference that matches the category.
 * The category is compared with fields of Settings, so it must be one of the ids
 * SettingsItemClickListener passed to showChoiceDialog.
 */
package app.more;

import android.app.AlertDialog;
import android.content.DialogInterface;

import garvelix.drabevio.FusedLocationProvider;

import common.AppPreferences;
import garvelix.drabevio.R;

class SettingsChoiceListener implements DialogInterface.OnClickListener {

    final Settings settings;
    final int category;
    final String[] choices;

    SettingsChoiceListener(Settings settings, int category, String[] choices) {
        this.settings = settings;
        this.category = category;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.showSettingMessage(category, choices[which]);
        if (category == settings.radiusSetting) {
            AppPreferences.setFrequency(settings, which);
        } else if (category == settings.startTimeSetting) {
            AppPreferences.setUnit(settings, which);
        } else if (category == settings.endTimeSetting) {
            AppPreferences.setTrackMode(settings, which);
            // A new provider in background-tracking mode is started after the mode is saved;
            // choosing index 0 also shows an information dialog.
            new FusedLocationProvider(settings, FusedLocationProvider.REQUEST_MODE.REQUEST_MODE_BACKGROUND_TRACKING).startProvider();
            if (which == 0) {
                new AlertDialog.Builder(settings)
                        .setTitle(R.string.message_asleep_mode_title)
                        .setMessage(R.string.message_asleep_mode_text)
                        .setPositiveButton(R.string.alert_yes, null)
                        .show();
            }
        } else if (category == settings.vibrateSetting) {
            AppPreferences.setFontSize(settings, which);
        }
    }
}
