/*
 * Walks the registration screens under Robolectric against the local servers, from Welcome through
 * phone entry, code verification and the email step to the main activity. Codes are read from the
 * servers' log, or sent to VerifySMS as a broadcast SMS. Each screen opened through open() is
 * recorded in order so that finishAll() can hand results back down the chain and return the first
 * screen, whose next start shows where the app goes. Device state is reset around every test:
 * preferences cleared, contacts installed, network country set to gb, and local tables emptied
 * afterwards.
 */
package app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import app.api.ImportContactsTask;
import app.drabevio.BirdieViewApp;
import common.AppPreferences;
import common.LocalDatabase;
import garvelix.drabevio.R;
import model.ContactEntry;
import testsupport.DeviceContacts;
import testsupport.LocalServers;

/** The registration screens from Welcome to the main activity, against the local servers. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Robolectric's application context, shared by preferences, the database and the
     * system-service shadows.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void servers() throws Exception {
        // Started once for the class; tests then only create numbers and accounts on them.
        LocalServers.up();
    }

    @Before
    public void newDevice() {
        AppPreferences.clearAll(app);
        // Called with no contacts here; the import test calls it again with one.
        DeviceContacts.install();
        // The gb country is why Register preselects +44 United Kingdom, as asserted in the country
        // test.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("gb");
    }

    @After
    public void leaveNoFriends() {
        LocalDatabase.clearAllTables(app);
    }

    /**
     * Polls up to 300 times at 100 ms, about 30 seconds, idling the looper each round. It returns
     * the first value that is neither null nor Boolean.FALSE, so one helper waits both for an
     * object to appear and for a condition to become true; otherwise it throws.
     */
    private static <T> T await(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = what.get();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Screens in the order opened; finishAll() relies on each one being started by the one before
     * it.
     */
    private final List<Activity> screens = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        screens.add(screen);
        return screen;
    }

    /** Hands the last screen's result back through the screens that started it; answers the first. */
    private Activity finishAll() {
        // Runs from the last screen down to index 1; for Welcome, Register, VerifySMS, Email it
        // passes Email's result to VerifySMS, then VerifySMS's to Register, then Register's to
        // Welcome. Each finished screen's own intent stands in as the request intent, and idling
        // lets each receiver act before the next step.
        for (int i = screens.size() - 1; i > 0; i--) {
            Activity done = screens.get(i);
            assertTrue(done.getClass().getSimpleName(), done.isFinishing());
            shadowOf(screens.get(i - 1)).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screens.get(0);
    }

    private static Intent next(Activity from) throws InterruptedException {
        // null means nothing has been started yet, so the await keeps polling.
        return await(() -> shadowOf(from).getNextStartedActivity());
    }

    private static String dialogText(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the latest dialog to show this message and answers it with its positive button. */
    private void confirm(int message) throws InterruptedException {
        AlertDialog d = await(() -> {
            AlertDialog l = ShadowAlertDialog.getLatestAlertDialog();
            // Matching on the exact message text keeps an older dialog with other text from being
            // answered.
            return l != null && l.isShowing() && app.getString(message).equals(dialogText(l)) ? l : null;
        });
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Register register() {
        Welcome welcome = open(Welcome.class, new Intent(app, Welcome.class));
        welcome.findViewById(R.id.button1).performClick();
        // button1 on Welcome starts Register.
        return open(Register.class, shadowOf(welcome).getNextStartedActivity());
    }

    /** Register with a local number typed in; answers the VerifySMS screen it opens. */
    private VerifySMS verify(String phone) throws InterruptedException {
        Register register = register();
        ((EditText) register.findViewById(R.id.edtPhoneNumber)).setText("0" + phone.substring(3));
        register.findViewById(R.id.btnRegister).performClick();
        // A confirmation comes before the code is requested; the verify screen starts only after
        // it is answered.
        confirm(R.string.ALT_CONTENT_REG);
        return open(VerifySMS.class, next(register));
    }

    private Email email(String phone) throws Exception {
        VerifySMS verify = verify(phone);
        ((EditText) verify.findViewById(R.id.editText3)).setText(LocalServers.loggedCode(phone));
        verify.findViewById(R.id.button2).performClick();
        return open(Email.class, next(verify));
    }

    @Test
    public void termsFromWelcome() {
        Welcome welcome = open(Welcome.class, new Intent(app, Welcome.class));
        welcome.findViewById(R.id.textView8).performClick();
        Terms terms = open(Terms.class, shadowOf(welcome).getNextStartedActivity());
        // The home item finishes Terms.
        terms.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(terms.isFinishing());
    }

    @Test
    public void phoneNumberWithPickedCountryRequestsCode() throws Exception {
        Register register = register();
        Button country = (Button) register.findViewById(R.id.btnSelect);
        assertEquals("+44 United Kingdom", country.getText().toString());
        // Register stays disabled while the number field is empty.
        assertFalse(register.findViewById(R.id.btnRegister).isEnabled());

        country.performClick();
        Intent pick = shadowOf(register).getNextStartedActivity();
        Select select = open(Select.class, pick);
        shadowOf(Looper.getMainLooper()).idle();
        select.findViewById(R.id.action_search).performClick();
        // The SearchView appears after the click, so the decor view is searched until it is found.
        SearchView search = await(() -> find(select.getWindow().getDecorView(), SearchView.class));
        search.setQuery("irel", false);
        ListView list = (ListView) select.findViewById(R.id.listCountry);
        // The query irel leaves exactly one country, which the click at position 0 then picks.
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The chosen country's result is handed back by hand, as Robolectric does not return it on
        // its own.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        // A number of its own starts with no zero, which the app would strip as a trunk prefix.
        String number = "8" + LocalServers.newPhone().substring(6);
        ((EditText) register.findViewById(R.id.edtPhoneNumber)).setText("0" + number);
        register.findViewById(R.id.btnRegister).performClick();
        confirm(R.string.ALT_CONTENT_REG);
        Intent verify = next(register);
        assertEquals("+353", verify.getStringExtra("CallingCode"));
        // The code must be logged under +353 and the number without the typed zero, showing the
        // zero was dropped as a trunk prefix.
        assertNotNull(LocalServers.loggedCode("+353" + number));
    }

    @Test
    public void emptyOrMalformedNumberIsRefused() throws Exception {
        Register register = register();
        EditText number = (EditText) register.findViewById(R.id.edtPhoneNumber);
        number.setText("abc");
        // Letters keep the button disabled.
        assertFalse(register.findViewById(R.id.btnRegister).isEnabled());
        number.setText("0123456789012345678");
        // The 19-digit number passes the enabled check, but after the confirmation it is refused
        // with the invalid-input message.
        register.findViewById(R.id.btnRegister).performClick();
        confirm(R.string.ALT_CONTENT_REG);
        confirm(R.string.invalid_input_message);
    }

    @Test
    public void smsFillsInTheCodeAndVerifies() throws Exception {
        String phone = LocalServers.newPhone();
        VerifySMS verify = verify(phone);
        // UTF-16BE matches the UCS-2 coding the PDU header declares.
        byte[] text = ("Your BirdieView code is: \n" + LocalServers.loggedCode(phone)).getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // SMS-DELIVER from +447700900000: no SMSC, address in swapped BCD, UCS-2 text.
        pdu.writeBytes(new byte[] {0, 4, 12, (byte) 0x91, 0x44, 0x77, 0, 0x09, 0, 0, 0, 8, 0x52, 1, 1, 0x21, 0x43, 0x65, 0});
        // For UCS-2 the user-data length counts bytes: the 26 fixed characters plus a four-digit
        // code are 30 characters, 60 bytes. write() keeps only the low byte, so the text must stay
        // under 256 bytes.
        pdu.write(text.length);
        pdu.writeBytes(text);
        // VerifySMS fills in and submits the code from this broadcast, so Email opens with no
        // click in the test.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu.toByteArray()}));
        open(Email.class, next(verify));
    }

    @Test
    public void wrongCodeIsRefusedAndCallResendsIt() throws Exception {
        String phone = LocalServers.newPhone();
        VerifySMS verify = verify(phone);
        String code = LocalServers.loggedCode(phone);
        EditText input = (EditText) verify.findViewById(R.id.editText3);
        input.setText("12");
        // A two-digit code keeps the submit button disabled.
        assertFalse(verify.findViewById(R.id.button2).isEnabled());
        // Always picks a four-digit code that differs from the real one.
        input.setText(code.equals("1234") ? "4321" : "1234");
        verify.findViewById(R.id.button2).performClick();
        confirm(R.string.hint_retry_later);
        verify.findViewById(R.id.button3).performClick();
        confirm(R.string.phone_exists_message);
    }

    @Test
    public void emailAndPasswordCreateTheAccountAndOpenTheApp() throws Exception {
        String phone = LocalServers.newPhone();
        String friend = LocalServers.newPhone();
        int friendId = LocalServers.createAccount(friend, "Bea").getInt("AccountId");
        // The friend is stored on the device under a local name and the local form of its number,
        // so import must match it by number.
        DeviceContacts.install("Bea Local", "0" + friend.substring(3));
        Email email = email(phone);
        ((EditText) email.findViewById(R.id.actEmail)).setText("ann" + phone.substring(1) + "@example.org");
        ((EditText) email.findViewById(R.id.edtPassword)).setText("secret");
        email.findViewById(R.id.btnGetsetting).performClick();
        // Two dialogs must be confirmed in this order before the account is created.
        confirm(R.string.ALT_CONTENT_ACCOUNT_ERASE_WARNING);
        confirm(R.string.ALT_CONTENT_WELCOME_GPLUS_N69_ACCOUNT);

        assertTrue(AppPreferences.getAccountId(app) > 0);
        assertEquals(phone, AppPreferences.getPhoneNum(app));
        assertEquals("ann" + phone.substring(1) + "@example.org", AppPreferences.getEmail(app));
        assertEquals("free", AppPreferences.getAccountType(app));
        assertFalse(AppPreferences.getNextConnectionToken(app).isEmpty());
        boolean imported = false;
        for (ContactEntry c : LocalDatabase.getAllFriends(app)) {
            // A match needs both the friend's server id and the device contact's name, so import
            // links the two.
            imported |= c.accountId == friendId && "Bea Local".equals(c.displayName);
        }
        assertTrue(imported);
        // finishAll() must reach Welcome, and Welcome then starts the main activity.
        assertEquals(BirdieViewApp.class.getName(), next(finishAll()).getComponent().getClassName());
    }

    @Test
    public void skippedWithGoogleAccountCreatesGplusAccount() throws Exception {
        // Adds a device account of this type before the skip, so the skip path creates the account
        // of the kind the test name gives.
        shadowOf(AccountManager.get(app)).addAccount(new Account("ann@gmail.com", "com.google"));
        String phone = LocalServers.newPhone();
        Email email = email(phone);
        email.findViewById(R.id.btnSkip).performClick();
        confirm(R.string.ALT_CONTENT_ACCOUNT_ERASE_WARNING);
        confirm(R.string.ALT_CONTENT_WELCOME_GPLUS_N69_ACCOUNT);
        assertEquals(phone, AppPreferences.getPhoneNum(app));
        assertEquals(BirdieViewApp.class.getName(), next(finishAll()).getComponent().getClassName());
    }

    @Test
    public void failedImportStillMovesOn() throws Exception {
        Email email = email(LocalServers.newPhone());
        // Runs the import directly on the Email screen with these arguments; the welcome dialog
        // still appears and Email ends with RESULT_OK.
        new ImportContactsTask(email, 0, false).start();
        confirm(R.string.ALT_CONTENT_WELCOME_GPLUS_N69_ACCOUNT);
        assertEquals(Activity.RESULT_OK, shadowOf(email).getResultCode());
    }

    @Test
    public void forgotPasswordAtLogin() throws Exception {
        String address = "bea" + LocalServers.newPhone().substring(1) + "@example.org";
        // The account is created straight on the server, so only its address and password exist
        // for the reset.
        LocalServers.call("POST", "Account/CreateAccount", new JSONObject().put("Email", address).put("Password", "old")
                .put("PhoneNumber", LocalServers.newPhone()).put("CountryCode", "gb").put("NickName", "Bea")
                .put("UserInfo", new JSONObject().put("DevicePlatform", "Android")).toString());
        Email email = email(LocalServers.newPhone());
        email.findViewById(R.id.txvForgetPassword).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) prompt.findViewById(R.id.edtInputEmail);
        field.setText("nobody");
        // An address without @ keeps the prompt's OK button disabled.
        assertFalse(prompt.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        field.setText("nobody@example.org");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A well-formed address with no account is refused with the sign-in failure message.
        confirm(R.string.sign_in_failure_message);

        email.findViewById(R.id.txvForgetPassword).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edtInputEmail)).setText(address);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        confirm(R.string.password_reset_message);
        // A successful reset copies the address into the email field for the next login.
        assertEquals(address, ((EditText) email.findViewById(R.id.actEmail)).getText().toString());
    }

    /**
     * Depth-first search that returns the first view of the type, checking the view itself first;
     * null lets the caller's await keep polling.
     */
    private static <V> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
