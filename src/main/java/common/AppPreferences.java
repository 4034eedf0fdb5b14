/*
 * Keeps the app's persistent state in thirteen private SharedPreferences files, each opened lazily
 * by its own getter and cached in a static field so later calls reuse the same instance. Typed
 * getters and setters wrap one fixed key per value. The six per-id stores (geofence creation,
 * add-zone, remove-zone, unread, last-notify and zone history) instead use the decimal string of
 * an int id as the key. Every setter writes with commit(), which blocks until the write finishes
 * and returns whether it succeeded. clearAll and the two single-file clear methods wipe whole
 * files rather than single keys.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All members are static, so the cached SharedPreferences fields are shared by every caller rather
 * than held per instance.
 */
public class AppPreferences {
    /**
     * Null until getUserPrefs first runs; afterwards holds account, contact, login and
     * last-track-position values under fixed keys.
     */
    private static SharedPreferences userPrefs = null;
    // configuration file storing boolean MyZoneList & SettingBlockedList
    private static SharedPreferences downloadPrefs = null;
    // users settings
    private static SharedPreferences settingPrefs = null;
    // Registration id and AppVersion for push notifications
    private static SharedPreferences pushNotificationPrefs = null;
    // last position and zoom level settings
    private static SharedPreferences mapPrefs = null;
    // the app status and InForeground boolean are stored in
    private static SharedPreferences appStatusPrefs = null;
    // info about unread messages
    private static SharedPreferences unreadPrefs = null;
    /**
     * Maps an id, written as its decimal string, to a long value; clearAll leaves this file
     * untouched, and only clearGeofenceCreationTime empties it.
     */
    private static SharedPreferences geofenceCreationTimePrefs = null;
    /**
     * Per-id long values keyed by Integer.toString(id), read with a default of 0 when the id has
     * no entry.
     */
    private static SharedPreferences addZoneTimePrefs = null;
    /**
     * Same per-id layout as addZoneTimePrefs but in a separate file, so both can hold a value for
     * the same id without overwriting each other.
     */
    private static SharedPreferences removeZoneTimePrefs = null;
    // time stamp of the last resend
    private static SharedPreferences lastResentTimePrefs = null;
    // last notify time per id
    private static SharedPreferences lastNotifyTimePrefs = null;
    // zone history
    private static SharedPreferences zoneHistoryPrefs = null;

    /**
     * Returns MyZoneList
     */
    public static boolean isMyZoneList(Context context) {
        // Reads from the Download file and returns false when the key was never written or the
        // file was cleared by clearAll.
        return getDownloadPrefs(context).getBoolean("MyZoneList", false);
    }

    public static int getNotifyNewMessage(Context context) {
        // Like the other notify settings, returns the default 1 whenever the Setting file has no
        // entry, for example right after clearAll.
        return getSettingPrefs(context).getInt("NotifyNewMessage", 1);
    }

    public static int getNotifyOffline(Context context) {
        return getSettingPrefs(context).getInt("NotifyOffline", 1);
    }

    public static int getNotifyZone(Context context) {
        return getSettingPrefs(context).getInt("NotifyZone", 1);
    }

    public static int getNotifyPreviewMessage(Context context) {
        return getSettingPrefs(context).getInt("NotifyPreviewMessage", 1);
    }

    public static int getNotifyVibrate(Context context) {
        return getSettingPrefs(context).getInt("NotifyVibrate", 1);
    }

    public static int getFrequency(Context context) {
        // Unlike the notify settings, Frequency, TrackHide and Unit fall back to 0 when unset.
        return getSettingPrefs(context).getInt("Frequency", 0);
    }

    public static int getTrackHide(Context context) {
        return getSettingPrefs(context).getInt("TrackHide", 0);
    }

    public static int getUnit(Context context) {
        return getSettingPrefs(context).getInt("Unit", 0);
    }

    public static int getTrackMode(Context context) {
        // TrackMode and FontSize fall back to 1 when unset, matching the notify settings rather
        // than Frequency or Unit.
        return getSettingPrefs(context).getInt("TrackMode", 1);
    }

    public static int getFontSize(Context context) {
        return getSettingPrefs(context).getInt("FontSize", 1);
    }

    /**
     * Returns Registration_id for the push notification service.
     */
    public static String getRegistrationId(Context context) {
        // Returns the empty string when no registration id has been stored, including after
        // clearAll empties the PushNotification file.
        return getPushNotificationPrefs(context).getString("Registration_id", "");
    }

    /**
     * Returns App Version
     */
    public static int getAppVersion(Context context) {
        // Defaults to Integer.MIN_VALUE rather than 0, so a missing entry compares lower than any
        // other int a caller could store with setAppVersion.
        return getPushNotificationPrefs(context).getInt("AppVersion", Integer.MIN_VALUE);
    }

    public static float getLatitude(Context context) {
        // Map position falls back to latitude 0 and longitude 0 when nothing is stored; the value
        // comes back as a 32-bit float, as it was written.
        return getMapPrefs(context).getFloat("Latitude", 0.0F);
    }

    public static float getLongitude(Context context) {
        return getMapPrefs(context).getFloat("Longitude", 0.0F);
    }

    public static float getZoomLevel(Context context) {
        // Zoom level falls back to 2.0 when unset or after clearAll.
        return getMapPrefs(context).getFloat("ZoomLevel", 2.0F);
    }

    /**
     * Returns whether the application is in foreground
     */
    public static boolean isInForeground(Context context) {
        // Returns false when the AppStatus file has no InForeground entry.
        return getAppStatusPrefs(context).getBoolean("InForeground", false);
    }

    public static long getLastResentTime(Context context) {
        // The LastResentTime file holds only this one key; 0 is returned when no time has been
        // stored.
        return getLastResentTimePrefs(context).getLong("LastResentTime", 0);
    }

    public static boolean clearZoneHistory(Context context) {
        // Removes every id's entry from the ZoneHistory file in one edit and returns the result of
        // the synchronous commit.
        return getZoneHistoryPrefs(context).edit().clear().commit();
    }

    /**
     * Clear all data in all preferences except the geofence creation times
     */
    public static boolean clearAll(Context context) {
        // Evaluated left to right with short-circuit &&, so the first commit that returns false
        // stops the chain, leaves every later file uncleared and makes the method return false.
        // The GeofenceCreationTime file is not in the chain, so its entries remain after a
        // successful clearAll.
        return getSettingPrefs(context).edit().clear().commit() &&
                getDownloadPrefs(context).edit().clear().commit() &&
                getUserPrefs(context).edit().clear().commit() &&
                getPushNotificationPrefs(context).edit().clear().commit() &&
                getMapPrefs(context).edit().clear().commit() &&
                getAppStatusPrefs(context).edit().clear().commit() &&
                getUnreadPrefs(context).edit().clear().commit() &&
                getAddZoneTimePrefs(context).edit().clear().commit() &&
                getRemoveZoneTimePrefs(context).edit().clear().commit() &&
                getLastResentTimePrefs(context).edit().clear().commit() &&
                getLastNotifyTimePrefs(context).edit().clear().commit() &&
                getZoneHistoryPrefs(context).edit().clear().commit();
    }

    public static boolean clearGeofenceCreationTime(Context context) {
        // Empties the one file that clearAll leaves alone; returns the commit result.
        return getGeofenceCreationTimePrefs(context).edit().clear().commit();
    }

    /**
     * Returns the User shared preferences
     */
    public static SharedPreferences getUserPrefs(Context context) {
        // The context is used only on the first call; later calls return the cached instance and
        // ignore the argument. Every *Prefs getter in this class follows the same pattern.
        if (userPrefs == null) {
            // MODE_PRIVATE restricts the file to this application.
            userPrefs = context.getSharedPreferences("User", Context.MODE_PRIVATE);
        }
        return userPrefs;
    }

    /**
     * Returns UserTrackLastLatitude
     */
    public static float getUserTrackLastLatitude(Context context) {
        // Returns 0 when no track position has been stored; a stored coordinate of exactly 0 reads
        // the same, so the two cases look alike to callers.
        return getUserPrefs(context).getFloat("UserTrackLastLatitude", 0);
    }

    /**
     * Returns UserTrackLastLongitude
     */
    public static float getUserTrackLastLongitude(Context context) {
        return getUserPrefs(context).getFloat("UserTrackLastLongitude", 0);
    }

    /**
     * Returns account id
     */
    public static int getAccountId(Context context) {
        // Returns 0 when no account id has been stored.
        return getUserPrefs(context).getInt("AccountId", 0);
    }

    /**
     * Returns the unread entry stored for the given id.
     */
    public static String getUnread(Context context, int id) {
        // The id becomes the key through Integer.toString, so id 42 reads key "42" and id -7 reads
        // "-7"; an id with no entry returns the empty string.
        return getUnreadPrefs(context).getString(Integer.toString(id), "");
    }

    public static long getGeofenceCreationTime(Context context, int id) {
        // Per-id long lookup in the GeofenceCreationTime file; an id with no entry returns 0.
        return getGeofenceCreationTimePrefs(context).getLong(Integer.toString(id), 0);
    }

    /**
     * Returns login time
     */
    public static String getLoginTime(Context context) {
        // Login time is kept as a String, not a long, and reads as empty when unset.
        return getUserPrefs(context).getString("LoginTime", "");
    }

    public static long getAddZoneTime(Context context, int id) {
        // Uses the same decimal-string key as setAddZoneTime, so the two must pass the same id to
        // meet.
        return getAddZoneTimePrefs(context).getLong(Integer.toString(id), 0);
    }

    /**
     * Returns AccountType
     */
    public static String getAccountType(Context context) {
        return getUserPrefs(context).getString("AccountType", "");
    }

    public static long getRemoveZoneTime(Context context, int id) {
        return getRemoveZoneTimePrefs(context).getLong(Integer.toString(id), 0);
    }

    /** Returns ExpiredAt
     */
    public static String getExpiredAt(Context context) {
        // ExpiredAt is kept as a String, not a parsed time, and reads as empty when unset.
        return getUserPrefs(context).getString("ExpiredAt", "");
    }

    public static long getLastNotifyTime(Context context, int id) {
        return getLastNotifyTimePrefs(context).getLong(Integer.toString(id), 0);
    }

    /**
     * Returns NextConnectionToken
     */
    public static String getNextConnectionToken(Context context) {
        // Returns the empty string when no token has been stored, for example after clearAll
        // empties the User file.
        return getUserPrefs(context).getString("NextConnectionToken", "");
    }

    /**
     * Returns Phone Number
     */
    public static String getPhoneNum(Context context) {
        return getUserPrefs(context).getString("PhoneNum", "");
    }

    public static boolean isZoneHistory(Context context, int id) {
        // Returns false both for an id stored as false and for an id that was never stored or was
        // removed by clearZoneHistory.
        return getZoneHistoryPrefs(context).getBoolean(Integer.toString(id), false);
    }

    /*
     * Returns NickName
     */
    public static String getNickName(Context context) {
        return getUserPrefs(context).getString("NickName", "");
    }

    /*
     * Returns Email
     */
    public static String getEmail(Context context) {
        return getUserPrefs(context).getString("Email", "");
    }

    public static String getCountryAreaCode(Context context) {
        return getUserPrefs(context).getString("CountryAreaCode", "");
    }

    public static String getCountry(Context context) {
        return getUserPrefs(context).getString("Country", "");
    }

    public static int getSettingBlockedList(Context context) {
        // Kept in the Download file next to MyZoneList, not in the Setting file, so it is cleared
        // together with MyZoneList and reads 0 when unset.
        return getDownloadPrefs(context).getInt("SettingBlockedList", 0);
    }

    public static boolean setUserTrackLastLatitude(Context context, float value) {
        // commit() writes to disk synchronously on the calling thread and returns false if the
        // write failed; every setter in this class works this way.
        return getUserPrefs(context).edit().putFloat("UserTrackLastLatitude", value).commit();
    }

    public static boolean setAccountId(Context context, int id) {
        // SharedPreferences throws ClassCastException when a key is read with a different type
        // than it was written, so each getter's type must match its setter's put call.
        return getUserPrefs(context).edit().putInt("AccountId", id).commit();
    }

    public static boolean setGeofenceCreationTime(Context context, int id, long value) {
        // Writes under the same decimal-string key that getGeofenceCreationTime reads; for
        // example, id 5 is stored under "5".
        return getGeofenceCreationTimePrefs(context).edit().putLong(Integer.toString(id), value).commit();
    }

    public static boolean setUnread(Context context, int id, String value) {
        // Replaces any earlier entry for the same id; storing for id 3 twice keeps only the second
        // value.
        return getUnreadPrefs(context).edit().putString(Integer.toString(id), value).commit();
    }

    public static boolean setZoneHistory(Context context, int id, boolean value) {
        // Storing false keeps an entry for the id, whereas clearZoneHistory removes all entries;
        // isZoneHistory reads both cases as false.
        return getZoneHistoryPrefs(context).edit().putBoolean(Integer.toString(id), value).commit();
    }

    public static boolean setLastResentTime(Context context, long value) {
        return getLastResentTimePrefs(context).edit().putLong("LastResentTime", value).commit();
    }

    public static boolean setLoginTime(Context context, String value) {
        return getUserPrefs(context).edit().putString("LoginTime", value).commit();
    }

    public static boolean setMyZoneList(Context context, boolean value) {
        // Each setter opens its own Editor and commits only its one key, so two related values
        // stored by separate calls are two independent writes.
        return getDownloadPrefs(context).edit().putBoolean("MyZoneList", value).commit();
    }

    /**
     * Returns the Download shared preferences
     */
    public static SharedPreferences getDownloadPrefs(Context context) {
        if (downloadPrefs == null) {
            // Opening the Download file by this name returns the same store that every later call
            // reads through the cached field.
            downloadPrefs = context.getSharedPreferences("Download", Context.MODE_PRIVATE);
        }
        return downloadPrefs;
    }

    public static boolean setUserTrackLastLongitude(Context context, float value) {
        return getUserPrefs(context).edit().putFloat("UserTrackLastLongitude", value).commit();
    }

    public static boolean setSettingBlockedList(Context context, int i) {
        return getDownloadPrefs(context).edit().putInt("SettingBlockedList", i).commit();
    }

    public static boolean setAddZoneTime(Context context, int id, long value) {
        return getAddZoneTimePrefs(context).edit().putLong(Integer.toString(id), value).commit();
    }

    public static boolean setAccountType(Context context, String value) {
        return getUserPrefs(context).edit().putString("AccountType", value).commit();
    }

    /**
     * Stores InForeground
     */
    public static boolean setInForeground(Context context, boolean value) {
        return getAppStatusPrefs(context).edit().putBoolean("InForeground", value).commit();
    }

    /**
     * Returns the Setting shared preferences
     */
    public static SharedPreferences getSettingPrefs(Context context) {
        if (settingPrefs == null) {
            settingPrefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        }
        return settingPrefs;
    }

    public static boolean setLatitude(Context context, float value) {
        // putFloat stores a 32-bit float, matching the getFloat in getLatitude.
        return getMapPrefs(context).edit().putFloat("Latitude", value).commit();
    }

    public static boolean setNotifyNewMessage(Context context, int status) {
        return getSettingPrefs(context).edit().putInt("NotifyNewMessage", status).commit();
    }

    /**
     * Uses the RemoveZoneTime file, which is separate from AddZoneTime, so both times can be kept
     * for the same id.
     */
    public static boolean setRemoveZoneTime(Context context, int id ,long value) {
        return getRemoveZoneTimePrefs(context).edit().putLong(Integer.toString(id), value).commit();
    }

    public static boolean setExpiredAt(Context context, String value) {
        return getUserPrefs(context).edit().putString("ExpiredAt", value).commit();
    }

    /**
     * Returns the PushNotification shared preferences
     */
    public static SharedPreferences getPushNotificationPrefs(Context context) {
        if (pushNotificationPrefs == null) {
            pushNotificationPrefs = context.getSharedPreferences("PushNotification", Context.MODE_PRIVATE);
        }
        return pushNotificationPrefs;
    }

    public static boolean setLongitude(Context context, float value) {
        return getMapPrefs(context).edit().putFloat("Longitude", value).commit();
    }

    public static boolean setNotifyOffline(Context context, int status) {
        return getSettingPrefs(context).edit().putInt("NotifyOffline", status).commit();
    }

    public static boolean setLastNotifyTime(Context context, int id, long value) {
        // Per-id entry in the LastNotifyTime file; getLastNotifyTime returns 0 for ids never
        // written here.
        return getLastNotifyTimePrefs(context).edit().putLong(Integer.toString(id), value).commit();
    }

    public static boolean setNextConnectionToken(Context context, String value) {
        return getUserPrefs(context).edit().putString("NextConnectionToken", value).commit();
    }

    /**
     * Returns the Map shared preferences
     */
    public static SharedPreferences getMapPrefs(Context context) {
        if (mapPrefs == null) {
            // Map and Setting are separate files, so clearing one leaves the other's values in
            // place.
            mapPrefs = context.getSharedPreferences("Map", Context.MODE_PRIVATE);
        }
        return mapPrefs;
    }

    public static boolean setZoomLevel(Context context, float value) {
        return getMapPrefs(context).edit().putFloat("ZoomLevel", value).commit();
    }

    public static boolean setNotifyZone(Context context, int status) {
        return getSettingPrefs(context).edit().putInt("NotifyZone", status).commit();
    }

    public static boolean setPhoneNum(Context context, String value) {
        return getUserPrefs(context).edit().putString("PhoneNum", value).commit();
    }

    /**
     * Returns the AppStatus shared preferences
     */
    public static SharedPreferences getAppStatusPrefs(Context context) {
        if (appStatusPrefs == null) {
            appStatusPrefs = context.getSharedPreferences("AppStatus", Context.MODE_PRIVATE);
        }
        return appStatusPrefs;
    }

    public static boolean setNotifyPreviewMessage(Context context, int status) {
        return getSettingPrefs(context).edit().putInt("NotifyPreviewMessage", status).commit();
    }

    public static boolean setNickName(Context context, String value) {
        return getUserPrefs(context).edit().putString("NickName", value).commit();
    }

    /**
     * Returns the Unread shared preferences
     */
    public static SharedPreferences getUnreadPrefs(Context context) {
        if (unreadPrefs == null) {
            unreadPrefs = context.getSharedPreferences("Unread", Context.MODE_PRIVATE);
        }
        return unreadPrefs;
    }

    public static boolean setNotifyVibrate(Context context, int status) {
        return getSettingPrefs(context).edit().putInt("NotifyVibrate", status).commit();
    }

    public static boolean setEmail(Context context, String value) {
        return getUserPrefs(context).edit().putString("Email", value).commit();
    }

    /**
     * Returns the GeofenceCreationTime shared preferences
     */
    public static SharedPreferences getGeofenceCreationTimePrefs(Context context) {
        if (geofenceCreationTimePrefs == null) {
            // The only cached file that clearAll never touches; it is emptied through
            // clearGeofenceCreationTime alone.
            geofenceCreationTimePrefs = context.getSharedPreferences("GeofenceCreationTime", Context.MODE_PRIVATE);
        }
        return geofenceCreationTimePrefs;
    }

    public static boolean setFrequency(Context context, int i) {
        return getSettingPrefs(context).edit().putInt("Frequency", i).commit();
    }

    public static boolean setCountryAreaCode(Context context, String value) {
        return getUserPrefs(context).edit().putString("CountryAreaCode", value).commit();
    }

    /**
     * Returns the AddZoneTime shared preferences
     */
    public static SharedPreferences getAddZoneTimePrefs(Context context) {
        if (addZoneTimePrefs == null) {
            addZoneTimePrefs = context.getSharedPreferences("AddZoneTime", Context.MODE_PRIVATE);
        }
        return addZoneTimePrefs;
    }

    public static boolean setTrackHide(Context context, int status) {
        return getSettingPrefs(context).edit().putInt("TrackHide", status).commit();
    }

    public static boolean setCountry(Context context, String value) {
        return getUserPrefs(context).edit().putString("Country", value).commit();
    }

    /**
     * Returns the RemoveZoneTime shared preferences
     */
    public static SharedPreferences getRemoveZoneTimePrefs(Context context) {
        if (removeZoneTimePrefs == null) {
            removeZoneTimePrefs = context.getSharedPreferences("RemoveZoneTime", Context.MODE_PRIVATE);
        }
        return removeZoneTimePrefs;
    }

    public static boolean setUnit(Context context, int i) {
        return getSettingPrefs(context).edit().putInt("Unit", i).commit();
    }

    /**
     * Stores Registration_id
     */
    public static boolean setRegistrationId(Context context, String id) {
        // Stored in the PushNotification file beside AppVersion; the two are written by separate
        // commits, so one can succeed while the other fails.
        return getPushNotificationPrefs(context).edit().putString("Registration_id", id).commit();
    }

    /**
     * Returns the LastResentTime shared preferences
     */
    public static SharedPreferences getLastResentTimePrefs(Context context) {
        if (lastResentTimePrefs == null) {
            lastResentTimePrefs = context.getSharedPreferences("LastResentTime", Context.MODE_PRIVATE);
        }
        return lastResentTimePrefs;
    }

    public static boolean setTrackMode(Context context, int i) {
        return getSettingPrefs(context).edit().putInt("TrackMode", i).commit();
    }

    /**
     * Returns the LastNotifyTime shared preferences
     */
    public static SharedPreferences getLastNotifyTimePrefs(Context context) {
        if (lastNotifyTimePrefs == null) {
            lastNotifyTimePrefs = context.getSharedPreferences("LastNotifyTime", Context.MODE_PRIVATE);
        }
        return lastNotifyTimePrefs;
    }

    public static boolean setFontSize(Context context, int i) {
        return getSettingPrefs(context).edit().putInt("FontSize", i).commit();
    }

    /**
     * Returns the ZoneHistory shared preferences
     */
    public static SharedPreferences getZoneHistoryPrefs(Context context) {
        if (zoneHistoryPrefs == null) {
            // Entries here are per id, so this single file holds one boolean for each id passed to
            // setZoneHistory.
            zoneHistoryPrefs = context.getSharedPreferences("ZoneHistory", Context.MODE_PRIVATE);
        }
        return zoneHistoryPrefs;
    }

    /**
     * Stores App Version
     */
    public static boolean setAppVersion(Context context, int appVersion) {
        // A separate commit from setRegistrationId, so storing both values means two synchronous
        // disk writes.
        return getPushNotificationPrefs(context).edit().putInt("AppVersion", appVersion).commit();
    }
}
