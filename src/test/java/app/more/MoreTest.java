/*
 * Drives the More tab end to end under Robolectric, with every test reaching it by building the
 * splash screen, advancing the main looper two seconds, building the main activity from the intent
 * the splash recorded and selecting the fifth action-bar tab. Menu and settings rows are found by
 * item values and clicked. Started screens are rebuilt from the intents their parents recorded,
 * and dialogs are answered through the latest AlertDialog shadow. Results are handed back to the
 * starting activity by hand. Each test runs as a newly registered user, and server effects are
 * checked through the servers' API log and HTTP calls.
 */
package app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.drabevio.BirdieViewApp;
import app.drabevio.SplashScreen;
import app.register.Welcome;
import common.AppPreferences;
import garvelix.drabevio.R;
import model.MoreMenuItem;
import model.SettingEntry;
import testsupport.LocalServers;

/** The More tab's jobs for a registered user, from the splash screen on, against the local servers. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * tap() compares these with each menu item's getIcon() and clicks every row that is equal, so
     * each value must match exactly one row for a single screen to start.
     */
    private static final int PAY = 2130837836, INVITE = 2130837835, PRIVACY = 2130837837, SETTING = 2130837838,
            ADVISE = 2130837834, ABOUT = 2130837833;
    /**
     * Robolectric's application context, shared by the preferences, the database and the
     * system-service shadows in every test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by moreTab(); both stay null until a test calls it, and moreTab() replaces them when
     * called again.
     */
    private BirdieViewApp main;
    private More more;
    private String phone;
    private int id;
    /**
     * The intent main started for a result when Settings was tapped; tests that end by restarting
     * the app pass it to receiveResult so main sees the Settings result.
     */
    private Intent settingsIntent;

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once for the class; each test only adds its own user on top.
        LocalServers.up();
    }

    @Before
    public void registered() throws Exception {
        // Preferences are wiped before registering, so no email, account type or setting from an
        // earlier test is seen by the next.
        AppPreferences.clearAll(app);
        phone = LocalServers.newPhone();
        // The returned account id feeds the friend, email and account-type server calls and the
        // suggestion log check.
        id = LocalServers.registerUser(app, phone, "Ann");
    }

    @After
    public void noFriendsLeft() {
        // Empties the local tables after each test, so a friend added by the blocked-friends test
        // does not show up in a later one.
        common.LocalDatabase.clearAllTables(app);
    }

    /**
     * Robolectric's paused main looper runs posted work only when told; this runs everything
     * queued up to now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times with 50 ms sleeps, about 15 seconds, idling the looper each
        // round so results posted to the main thread are delivered; the final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private void moreTab() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Advancing the clock two seconds lets the splash's delayed work run so it records the
        // next activity it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main = Robolectric.buildActivity(BirdieViewApp.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ActionBar bar = main.getSupportActionBar();
        // Index 4 is the fifth tab; selecting it puts the More fragment into fragmentFrame once
        // the looper idles.
        bar.selectTab(bar.getTabAt(4));
        idle();
        // The cast fails the test if another fragment holds the frame.
        more = (More) main.getSupportFragmentManager().findFragmentById(R.id.fragmentFrame);
    }

    private void tap(int icon) {
        ListView list = (ListView) more.getView();
        // Scans every row rather than stopping at the first match; a value that matches no row
        // clicks nothing, and the next started intent is then null.
        for (int i = 0; i < list.getCount(); i++) {
            if (((MoreMenuItem) list.getItemAtPosition(i)).getIcon() == icon) {
                list.performItemClick(null, i, i);
            }
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent started) {
        // Checks the recorded intent targets the expected class before building, so a wrong screen
        // fails here with both class names rather than later with a cast error.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static Intent next(Activity a) {
        // Robolectric removes the intent it returns, so successive calls yield successive starts
        // and a call with nothing started returns null.
        return shadowOf(a).getNextStartedActivity();
    }

    private static AlertDialog dialog() {
        // The latest dialog may already be dismissed; awaitDialog() is what checks that it is
        // showing.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Intent forResult(Activity a) {
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static void awaitDialog() throws InterruptedException {
        // ProgressDialog extends AlertDialog, so without the instanceof check a progress spinner
        // shown during a server call would count as the answer dialog.
        await(() -> dialog() != null && dialog().isShowing() && !(dialog() instanceof android.app.ProgressDialog));
    }

    private static void yes() {
        // The idle after the click lets work posted by the button handler, such as starting a
        // screen or a server call, begin before the test goes on.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Settings settings() {
        moreTab();
        tap(SETTING);
        // Settings is started for a result, so its intent sits in the for-result queue, not the
        // plain one read by next().
        settingsIntent = forResult(main);
        return open(Settings.class, settingsIntent);
    }

    /**
     * Rows are addressed by the id fields of Settings; which preference each row changes is what
     * the assertions below check. Throws when no row carries the id, and idles after the click so
     * its dialog or screen appears.
     */
    private static void row(Settings s, int rowId) {
        ListView list = (ListView) s.findViewById(R.id.listSetting);
        for (int i = 0; i < list.getCount(); i++) {
            if (((SettingEntry) list.getItemAtPosition(i)).getId() == rowId) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + rowId);
    }

    /**
     * Returns null both when no row has the id and when the row's subtitle is null.
     */
    private static String subtitle(Settings s, int rowId) {
        ListView list = (ListView) s.findViewById(R.id.listSetting);
        for (int i = 0; i < list.getCount(); i++) {
            SettingEntry e = (SettingEntry) list.getItemAtPosition(i);
            if (e.getId() == rowId) {
                return e.getSubtitle();
            }
        }
        return null;
    }

    /**
     * Collects every "to: what token" line in the API log and returns the token of the last one,
     * so a resent mail wins; null when none match. The address is quoted, so its dots and @ match
     * literally, while the text in what is used as a regex as given.
     */
    private static String mailed(String to, String what) throws Exception {
        String log = new String(Files.readAllBytes(Paths.get("target/servers/api.log")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile(Pattern.quote(to) + ": " + what + " (\\S+)").matcher(log);
        String last = null;
        while (m.find()) {
            last = m.group(1);
        }
        return last;
    }

    @Test
    public void listEntriesOpenWhatTheirIconsName() {
        moreTab();
        // screens[i] pairs with icons[i], so the two arrays must keep the same order and length.
        Class<?>[] screens = {PurchaseInfo.class, PrivacyPolicy.class, Suggestions.class, About.class};
        int[] icons = {PAY, PRIVACY, ADVISE, ABOUT};
        for (int i = 0; i < icons.length; i++) {
            tap(icons[i]);
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
        tap(SETTING);
        // Settings alone is started for a result, so it is read from the other queue.
        assertEquals(Settings.class.getName(), forResult(main).getComponent().getClassName());
        tap(INVITE);
        // Invite starts no screen; it shows the fragment's own dialog.
        assertTrue(more.dialog.isShowing());
    }

    @Test
    public void inviteBySmsFacebookOrAbout() {
        // Registers a plain-text ACTION_SEND handler with the package manager shadow before the
        // More tab is built; the SMS invite checked next runs with it present.
        ResolveInfo mms = new ResolveInfo();
        mms.activityInfo = new ActivityInfo();
        mms.activityInfo.packageName = "com.android.mms";
        mms.activityInfo.name = "ComposeMessageActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mms);
        moreTab();
        tap(INVITE);
        more.dialog.findViewById(R.id.share_via_sms).performClick();
        Intent sms = next(main);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals(app.getString(R.string.invite_message_start), sms.getStringExtra("sms_body"));
        // Each invite choice dismisses the dialog, so it is tapped open again before the next
        // choice.
        assertFalse(more.dialog.isShowing());

        tap(INVITE);
        more.dialog.findViewById(R.id.share_via_rate).performClick();
        assertEquals(null, next(main)); // the Facebook stand-in cannot show app invites
        // Even when no screen starts, the choice still closes the dialog.
        assertFalse(more.dialog.isShowing());

        tap(INVITE);
        more.dialog.findViewById(R.id.share_via_about).performClick();
        assertEquals(About.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void settingsAreSavedReadBackAndRestartTheApp() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS enabled, the location requests the app registers can be read back from the
        // LocationManager shadow.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings s = settings();
        row(s, s.endTimeSetting);
        // Choosing item 1 of this row's list stores track mode 1 and re-registers GPS updates
        // every 30 000 ms; get(0) is the first request recorded.
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertEquals(1, AppPreferences.getTrackMode(app));
        assertEquals(30000, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        row(s, s.radiusSetting);
        // For these three rows the chosen item index is the stored value: radius item 2 gives
        // frequency 2, start-time item 1 gives unit 1, vibrate item 3 gives font size 3.
        shadowOf(dialog()).clickOnItem(2);
        row(s, s.startTimeSetting);
        shadowOf(dialog()).clickOnItem(1);
        row(s, s.vibrateSetting);
        shadowOf(dialog()).clickOnItem(3);
        assertEquals(2, AppPreferences.getFrequency(app));
        assertEquals(1, AppPreferences.getUnit(app));
        assertEquals(3, AppPreferences.getFontSize(app));

        row(s, s.notifySetting);
        // This toggle lands asynchronously, so it is awaited rather than asserted at once.
        await(() -> AppPreferences.getTrackHide(app) == 1);
        // Once track-hide is on, the radius row is asserted to show no subtitle.
        assertEquals(null, subtitle(s, s.radiusSetting));
        int[] switches = {s.trackingSetting, s.shareSetting, s.hideLocationSetting, s.alertSetting, s.ringSetting};
        // Each of the five switch rows is clicked once, turning its preference from on to 0; the
        // await covers those written after the click returns.
        for (int sw : switches) {
            row(s, sw);
        }
        await(() -> AppPreferences.getNotifyNewMessage(app) == 0 && AppPreferences.getNotifyZone(app) == 0
                && AppPreferences.getNotifyPreviewMessage(app) == 0 && AppPreferences.getNotifyOffline(app) == 0);
        assertEquals(0, AppPreferences.getNotifyVibrate(app));

        // A new Settings built without an intent shows only what the preferences hold: unit 1
        // reads Miles, font size 3 Largest and track mode 1 Balanced power.
        Settings again = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals("Miles", subtitle(again, again.startTimeSetting));
        assertEquals("Largest", subtitle(again, again.vibrateSetting));
        assertEquals("Balanced power", subtitle(again, again.endTimeSetting));

        s.finish();
        // Handing the Settings result to main makes main start the splash screen and finish
        // itself, restarting the app with the new settings.
        shadowOf(main).receiveResult(settingsIntent, shadowOf(s).getResultCode(), null);
        assertEquals(SplashScreen.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void nicknameIsSavedAndAnEmptyOneWarned() throws Exception {
        Settings s = settings();
        row(s, s.weekdaySetting);
        Profiles p = open(Profiles.class, next(s));
        ((TextView) p.findViewById(R.id.input_field)).setText("   ");
        p.findViewById(R.id.action_send).performClick();
        awaitDialog();
        assertEquals(app.getString(R.string.operation_failed), shadowOf(dialog()).getMessage().toString());
        ((TextView) p.findViewById(R.id.input_field)).setText("Bea");
        p.findViewById(R.id.action_send).performClick();
        // The nickname is saved before the closing dialog is answered, and answering it finishes
        // the profile screen.
        await(() -> "Bea".equals(AppPreferences.getNickName(app)));
        yes();
        assertTrue(p.isFinishing());
    }

    @Test
    public void blockedFriendsAreListedAndUnblocked() throws Exception {
        int friend = LocalServers.createAccount(LocalServers.newPhone(), "Bob").getInt("AccountId");
        // One body is used for adding the friend and, with ToBlock added, for blocking, so both
        // calls name the same pair of accounts.
        String ids = new JSONObject().put("AccountId", id).put("FriendAccountIdList", new org.json.JSONArray().put(friend)).toString();
        LocalServers.call("POST", "Friends/AddFriends", ids);
        LocalServers.call("PUT", "Friends/UpdateBlockStatus", new JSONObject(ids).put("ToBlock", true).toString());
        Settings s = settings();
        row(s, s.reminderSetting);
        Blocked b = open(Blocked.class, next(s));
        ListView list = (ListView) b.findViewById(R.id.blockedList);
        // The blocked list loads asynchronously, so the adapter may still be null right after
        // setup.
        await(() -> list.getAdapter() != null && list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        b.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_clear));
        // The confirmation names the selected friend, which shows that the row click chose Bob
        // before the clear action.
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("Bob"));
        yes();
        await(() -> list.getCount() == 0);
        // The server must list Bob among unblocked friends, so the unblock was not kept only on
        // the device.
        assertTrue(LocalServers.call("GET", "Friends/GetFriendList?accountId=" + id + "&isBlocked=false", null).contains("Bob"));
        Blocked again = Robolectric.buildActivity(Blocked.class).setup().get();
        // A new Blocked screen loads an empty list, proving the unblocked state holds beyond the
        // screen that made it.
        assertEquals(0, ((ListView) again.findViewById(R.id.blockedList)).getCount());
    }

    @Test
    public void emailIsSetVerifiedShownResetAndRemoved() throws Exception {
        // Drops the first character of the number, so each test's address is different when its
        // number is.
        String email = "ann" + phone.substring(1) + "@example.com";
        Settings s = settings();
        // With no email set this row opens EmailRegistration; once one is set the same row opens
        // HasSettingEmail, as used further down.
        row(s, s.resultMessageId);
        EmailRegistration reg = open(EmailRegistration.class, next(s));
        ((TextView) reg.findViewById(R.id.actEmail)).setText(email);
        ((TextView) reg.findViewById(R.id.edtPassword)).setText("pw1");
        ((TextView) reg.findViewById(R.id.edtRePassword)).setText("pw1");
        reg.findViewById(R.id.btnGetsetting).performClick();
        awaitDialog();
        yes();
        VerifyEmail verify = open(VerifyEmail.class, forResult(reg));
        ((TextView) verify.findViewById(R.id.email_code_input)).setText(LocalServers.loggedCode(email));
        verify.findViewById(R.id.email_code_submit).performClick();
        await(() -> email.equals(AppPreferences.getEmail(app)));
        assertTrue(verify.isFinishing());

        row(s, s.resultMessageId);
        HasSettingEmail has = open(HasSettingEmail.class, next(s));
        assertEquals(email, ((TextView) has.findViewById(R.id.actEmailAccount)).getText().toString());
        has.findViewById(R.id.btnCancel).performClick();
        CancelEmail cancel = open(CancelEmail.class, forResult(has));
        cancel.findViewById(R.id.resendButton).performClick();
        // The first yes confirms the resend prompt; the dialog awaited next reports that the
        // password mail was sent.
        yes();
        awaitDialog();
        assertEquals(app.getString(R.string.ALT_TITLE_PASSWORD_EMAIL_SENT), shadowOf(dialog()).getTitle().toString());
        yes();
        // The password mailed by the reset is the one CancelEmail accepts; mailed() takes the last
        // one logged for the address.
        cancel.emailInput.setText(mailed(email, "your new BirdieView password is"));
        cancel.findViewById(R.id.actionBarShim).performClick();
        yes();
        // Removing the email stores an empty string, not null, so the equality check waits for
        // exactly that.
        await(() -> "".equals(AppPreferences.getEmail(app)));
        awaitDialog();
        yes();
        // RESULT_OK tells HasSettingEmail the address was removed.
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
    }

    /**
     * Sets an email and password on the server through the same request, verify and update calls
     * the app uses, then mirrors the email in preferences so Settings treats it as set without
     * going through its screens.
     */
    private void emailOnServer(String email, String password) throws Exception {
        LocalServers.call("POST", "Verification/RequestEmailCode", new JSONObject().put("Email", email).toString());
        LocalServers.call("POST", "Verification/VerifyEmailCode", new JSONObject().put("Email", email)
                .put("VerificationCode", LocalServers.loggedCode(email)).toString());
        LocalServers.call("PUT", "Account/UpdateAccountEmail", new JSONObject().put("Id", id).put("Email", email)
                .put("Password", password).toString());
        AppPreferences.setEmail(app, email);
    }

    @Test
    public void passwordIsChangedAndWrongInputGetsTheCodesErrors() throws Exception {
        emailOnServer("ann" + phone.substring(1) + "@example.com", "old1");
        Settings s = settings();
        row(s, s.resultMessageId);
        HasSettingEmail has = open(HasSettingEmail.class, next(s));
        has.findViewById(R.id.btnChangePW).performClick();
        ChangePassword cp = open(ChangePassword.class, next(has));
        // Order matters: the mismatch and the wrong old password leave old1 valid, so the last try
        // can still change it. Titles pair by index: mismatch, wrong old password, success.
        String[][] tries = {{"old1", "new1", "new2"}, {"bad", "new1", "new1"}, {"old1", "new1", "new1"}};
        int[] titles = {R.string.ALT_TITLE_PASSWORD_NOT_MATCH, R.string.password_error_title, R.string.ALT_TITLE_PASSWORD_IS_UPDATE};
        for (int i = 0; i < tries.length; i++) {
            ((TextView) cp.findViewById(R.id.edtOldPw)).setText(tries[i][0]);
            ((TextView) cp.findViewById(R.id.edtNewPw)).setText(tries[i][1]);
            ((TextView) cp.findViewById(R.id.edtConfirm)).setText(tries[i][2]);
            cp.findViewById(R.id.btnChange).performClick();
            awaitDialog();
            assertEquals(app.getString(titles[i]), shadowOf(dialog()).getTitle().toString());
            yes();
        }
        // Only the successful change closes the screen.
        assertTrue(cp.isFinishing());
    }

    @Test
    public void deletedAccountRestartsAtWelcome() throws Exception {
        Settings s = settings();
        row(s, s.pushSetting);
        Intent started = forResult(s);
        DeleteAccount d = open(DeleteAccount.class, started);
        ((TextView) d.findViewById(R.id.edtPhoneNumber)).setText(phone.substring(3));
        d.findViewById(R.id.btnDelete).performClick();
        // The account id drops to zero or below once the server has deleted it.
        await(() -> AppPreferences.getAccountId(app) <= 0);
        awaitDialog();
        yes();
        // Results go back one step at a time: DeleteAccount to Settings, then Settings to main,
        // which then starts the splash screen.
        shadowOf(s).receiveResult(started, shadowOf(d).getResultCode(), null);
        shadowOf(main).receiveResult(settingsIntent, shadowOf(s).getResultCode(), null);
        SplashScreen splash = open(SplashScreen.class, next(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With no account left, the splash screen goes to Welcome instead of the main activity.
        assertEquals(Welcome.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void suggestionAboutAndPrivacy() throws Exception {
        moreTab();
        tap(ADVISE);
        Suggestions sg = open(Suggestions.class, next(main));
        ((TextView) sg.findViewById(R.id.feedback_text)).setText("More zones " + phone);
        sg.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_submit));
        awaitDialog();
        yes();
        assertTrue(sg.isFinishing());
        assertTrue(new String(Files.readAllBytes(Paths.get("target/servers/api.log")), StandardCharsets.UTF_8)
                .contains("suggestion from " + id + ": More zones " + phone));
        tap(ABOUT);
        About about = open(About.class, next(main));
        assertTrue(((TextView) about.findViewById(R.id.versionName)).getText().toString()
                .endsWith(" " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName));
        tap(PRIVACY);
        java.util.ArrayList<View> policy = new java.util.ArrayList<>();
        open(PrivacyPolicy.class, next(main)).getWindow().getDecorView()
                .findViewsWithText(policy, "Privacy policy and terms of use.", View.FIND_VIEWS_WITH_TEXT);
        // The policy text must exist exactly once and be visible, not just be present in a hidden
        // view.
        assertTrue(policy.size() == 1 && policy.get(0).isShown());
    }

    @Test
    public void purchaseInfoAndStoreStayFree() throws Exception {
        moreTab();
        tap(PAY);
        PurchaseInfo info = open(PurchaseInfo.class, next(main));
        assertEquals(app.getString(R.string.free_user), ((TextView) info.findViewById(R.id.status_value)).getText().toString());
        info.findViewById(R.id.buy_button).performClick();
        // Item 0 of the buy dialog opens the store.
        shadowOf(dialog()).clickOnItem(0);
        Store store = open(Store.class, next(info));
        ListView list = (ListView) store.findViewById(R.id.lvStore);
        assertEquals(2, list.getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.option_btn_buy).performClick();
        // With nothing bought, the purchase fails at once and shows the failed-purchase title.
        assertEquals(app.getString(R.string.ALT_TITLE_IAP_PURCHASE_FAILED), shadowOf(dialog()).getTitle().toString());

        // From here the billing helper reports this product as bought; the store is rebuilt so its
        // setup picks that up.
        payment.google_play.iab.IabHelper.setPurchasedForTest("premium_1month");
        store = Robolectric.buildActivity(Store.class).setup().get();
        list = (ListView) store.findViewById(R.id.lvStore);
        list.getAdapter().getView(0, null, list).findViewById(R.id.option_btn_buy).performClick();
        yes();
        awaitDialog();
        assertEquals(app.getString(R.string.ALT_TITLE_IAP_PURCHASE_RETRY_SERVER_ISSUE), shadowOf(dialog()).getTitle().toString());
        // When the server does not confirm the purchase, the account type stays free and a retry
        // title is shown.
        assertEquals("free", AppPreferences.getAccountType(app));

        // Host.at maps the address; the API path is then swapped for the test hook, which sets the
        // account type directly on the server.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(common.Host.at("https://203.0.113.10:250/AppWebApi/api")
                .replace("/AppWebApi/api", "/test-hook/SetAccountType")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(new JSONObject().put("AccountId", id).put("AccountType", "premium")
                .put("ExpiredAt", "2027-03-01T00:00:00").toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        moreTab();
        // Opening the app again reads the account type from the server; the await covers the
        // asynchronous refresh.
        await(() -> "premium".equals(AppPreferences.getAccountType(app)));
        tap(PAY);
        info = open(PurchaseInfo.class, next(main));
        assertEquals(app.getString(R.string.account_premium), ((TextView) info.findViewById(R.id.status_value)).getText().toString());
        // The expiry label must match the stored ISO date parsed and formatted by the app's own
        // date helpers.
        assertEquals(common.DateTimeUtils.formatDate(info, common.DateTimeUtils.parseIsoToMillis(AppPreferences.getExpiredAt(app))),
                ((TextView) info.findViewById(R.id.expiry_value)).getText().toString());
    }
}
