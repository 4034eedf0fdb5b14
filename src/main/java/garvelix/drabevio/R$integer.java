/*
 * Lists the app's integer resource handles, one static final int per name, such as
 * abc_max_action_buttons or google_play_services_version. The 23 handles step by one from
 * 2131427328 to 2131427350 in the alphabetical order of their names; each is a key for fetching a
 * value, so vibrate's 2131427350 says nothing about the stored setting itself.
 */
package garvelix.drabevio;

public final class R$integer
{
    public static final int abc_max_action_buttons = 2131427328;
    public static final int blockedList = 2131427329;
    public static final int checkbox = 2131427330;
    public static final int complex = 2131427331;
    public static final int deleteAccount = 2131427332;
    public static final int divider = 2131427333;
    public static final int enterZoneNotify = 2131427334;
    public static final int fontSize = 2131427335;
    public static final int google_play_services_version = 2131427336;
    public static final int hideLocation = 2131427337;
    public static final int interval = 2131427338;
    public static final int msgNotify = 2131427339;
    public static final int msgPreview = 2131427340;
    public static final int normal = 2131427341;
    public static final int offlineNotify = 2131427342;
    public static final int profiles = 2131427343;
    public static final int ringTone = 2131427344;
    public static final int sectionDivider = 2131427345;
    public static final int settingsEmail = 2131427346;
    public static final int subItem = 2131427347;
    public static final int trackMode = 2131427348;
    public static final int unitOfLength = 2131427349;
    public static final int vibrate = 2131427350;

    /**
     * An instance has nothing of its own; read the constants through the class name.
     */
    public R$integer()
    {
    }
}
