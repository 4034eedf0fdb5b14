/*
 * Runs a registration screen that asks for an email and a second field, then stores the new
 * account. bindViews reads the phone and country extras, using the same keys Register sends on to
 * VerifySMS, and binds the views. Every text change in either field re-runs updateSendButton. When
 * an account is created, onAccountCreated saves it to AppPreferences and starts the zone-list and
 * contact-import tasks. Their callbacks either show a welcome dialog or, with no network, end the
 * screen with result -1. The back prompt and the email prompt hand their button presses to
 * separate listener classes.
 */
package app.register;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.CreateAccountCallback;
import app.api.CreateGplusAccountCallback;
import app.api.ImportContactsListener;
import app.api.ImportContactsTask;
import app.api.PasswordResetListener;
import app.api.ZoneListListener;
import app.api.ZoneListTask;

import common.AppPreferences;
import common.LocalDatabase;
import common.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import garvelix.memory.MemoryInspector;
import garvelix.ui.ElementBuilder;

public class Email
  extends ActionBarActivity
  implements TextWatcher, View.OnTouchListener, PasswordResetListener, ZoneListListener, CreateAccountCallback, CreateGplusAccountCallback, ImportContactsListener
{
  private Button changeButton;
  private LinearLayout rootLayout;
  private Button sendButton;
  private TextView termsView;
  AutoCompleteTextView emailInput;
  EditText phoneInput;
  /**
   * Set by showEmailDialog to the prompt it opens, and cleared in onDestroy.
   */
  AlertDialog dialog;
  /**
   * Saved as the account email in onAccountCreated.
   */
  String region;
  String verificationCode;
  String phoneNumber;
  String callingCode;
  String countryCode;
  private String countryName;

  private void bindViews()
  {
    // These extras are read once, here. onAccountCreated later builds the stored phone number from
    // phoneNumber and callingCode, so both must be present.
    this.phoneNumber = getIntent().getStringExtra("PhoneNumber");
    this.callingCode = getIntent().getStringExtra("CallingCode");
    this.countryCode = getIntent().getStringExtra("CountryCode");
    this.countryName = getIntent().getStringExtra("CountryName");
    this.sendButton = ((Button)findViewById(R.id.btnGetsetting));
    this.changeButton = ((Button)findViewById(R.id.btnSkip));
    this.emailInput = ((AutoCompleteTextView)findViewById(R.id.actEmail));
    this.phoneInput = ((EditText)findViewById(R.id.edtPassword));
    this.termsView = ((TextView)findViewById(R.id.txvForgetPassword));
    this.rootLayout = ((LinearLayout)findViewById(R.id.containerEmail));
  }

  private void bindListeners()
  {
    this.sendButton.setOnClickListener(new EmailConfirmListener(this));
    this.changeButton.setOnClickListener(new EmailResetClickListener(this));
    this.emailInput.addTextChangedListener(this);
    this.phoneInput.addTextChangedListener(this);
    this.termsView.setOnClickListener(new EmailSendClickListener(this));
    this.rootLayout.setOnTouchListener(this);
  }

  private void loadAccountEmails()
  {
    Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
    ArrayList<String> emails = new ArrayList<String>();
    for (Account account : accounts)
    {
      // Only account names that look like email addresses are offered. The contains check keeps a
      // name shared by several accounts to a single entry.
      if ((Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) && (!emails.contains(account.name)))
        emails.add(account.name);
    }
    // With no matching account the field gets no adapter and shows no suggestions. API 11 and up
    // use a platform layout id; older versions use the app's own dropdown row.
    if (emails.size() != 0)
    {
      if (Build.VERSION.SDK_INT >= 11)
        this.emailInput.setAdapter(new ArrayAdapter<String>(this, 17367050, emails.toArray(new String[emails.size()])));
      else
        this.emailInput.setAdapter(new ArrayAdapter<String>(this, R.layout.more_custom_dropdown_item, emails.toArray(new String[emails.size()])));
    }
  }

  private void updateSendButton()
  {
    // Linkify scans the email text with the given mask, attaches link spans to it and returns
    // whether it found a link. The button turns on only when that succeeds and the second field is
    // not empty.
    boolean emailLinked = Linkify.addLinks(this.emailInput.getText(), 2);
    int hasInput = this.phoneInput.getText().length() != 0 ? 1 : 0;
    this.sendButton.setEnabled(emailLinked && hasInput != 0);
  }

  final void finishWithResult()
  {
    // Ends the screen with result code -1. showZoneListError and onImportDone call it when there
    // is no network.
    setResult(-1);
    finish();
  }

  @Override
  public void onAccountCreated(int accountId, String loginTime, String accountType, String expiredAt, String connectionToken, String nickName)
  {
    // strip leading zeros from the local number before prefixing the calling code
    String fullNumber = this.callingCode + (this.phoneNumber.startsWith("0") ? Pattern.compile("^0{1,}").split(this.phoneNumber)[1] : Pattern.compile("^0{1,}").split(this.phoneNumber)[0]);
    AppPreferences.setAccountId(getApplicationContext(), accountId);
    AppPreferences.setLoginTime(getApplicationContext(), loginTime);
    AppPreferences.setAccountType(getApplicationContext(), accountType);
    AppPreferences.setExpiredAt(getApplicationContext(), expiredAt);
    AppPreferences.setNextConnectionToken(getApplicationContext(), connectionToken);
    AppPreferences.setNickName(getApplicationContext(), nickName);
    AppPreferences.setEmail(getApplicationContext(), this.region);
    // Example: callingCode "+44" is saved as area code "44", and phoneNumber "0123" becomes the
    // full number "+44123" once its leading zero is split off.
    AppPreferences.setCountryAreaCode(getApplicationContext(), this.callingCode.startsWith("+") ? this.callingCode.substring(1) : this.callingCode);
    AppPreferences.setPhoneNum(getApplicationContext(), fullNumber);
    AppPreferences.setCountry(getApplicationContext(), this.countryName);
    LocalDatabase.insertDefaultTypes(this);
    // Both tasks run at once; only onImportDone, showAlert (a failed import) and showZoneListError
    // move the screen on, since onZonesLoaded does nothing.
    new ZoneListTask(this, accountId, 0, 20, false).start();
    new ImportContactsTask(this, accountId, true).start();
  }

  @Override
  public void onBackPressed()
  {
    // Back does not finish the screen here. It only shows a confirm/cancel prompt whose buttons
    // are handled by separate listener classes.
    AlertDialog.Builder builder = ElementBuilder.buildAlertDialog(this, getString(R.string.PRODUCT_NAME), getString(R.string.ALT_CONTENT_EXIT), R.drawable.ic_launcher, false);
    builder.setPositiveButton(getString(R.string.BTN_CONFIRM), new EmailCancelListener(this));
    builder.setNegativeButton(getString(R.string.BTN_CANCEL), new NoOpDialogListener(this));
    builder.show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.register_content_email);
    MemoryInspector.logMemoryUsage("memory", "EmailActivity onCreate start");
    // Keeps the soft keyboard hidden when the screen opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    // Views must be bound before bindListeners and loadAccountEmails, which use them.
    bindViews();
    bindListeners();
    loadAccountEmails();
    MemoryInspector.logMemoryUsage("memory", "EmailActivity onCreate end");
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    MemoryInspector.logMemoryUsage("memory", "EmailActivity onDestroy begin");
    this.sendButton = null;
    this.changeButton = null;
    this.emailInput = null;
    this.phoneInput = null;
    this.termsView = null;
    this.rootLayout = null;
    this.region = null;
    this.verificationCode = null;
    this.phoneNumber = null;
    this.callingCode = null;
    this.countryCode = null;
    this.countryName = null;
    this.dialog = null;
    System.gc();
    MemoryInspector.logMemoryUsage("memory", "EmailActivity onDestroy end");
  }

  @Override
  public void onPause()
  {
    super.onPause();
    MemoryInspector.logMemoryUsage("memory", "EmailActivity onPause begin");
  }

  @Override
  public void onResume()
  {
    super.onResume();
    MemoryInspector.logMemoryUsage("memory", "EmailActivity onResume begin");
  }

  @Override
  public void onStart()
  {
    super.onStart();
    MemoryInspector.logMemoryUsage("memory", "EmailActivity onStart begin");
  }

  @Override
  public void onStop()
  {
    super.onStop();
    MemoryInspector.logMemoryUsage("memory", "EmailActivity onStop begin");
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    // Returning false leaves the touch unconsumed, so the layout still handles it after the
    // keyboard is hidden.
    return false;
  }

  @Override
  public void onZonesLoaded(List<HashMap<String, Object>> zones)
  {
  }

  final void showEmailDialog()
  {
    View promptView = LayoutInflater.from(this).inflate(R.layout.register_dialog_email_forget_password, null);
    EditText emailField = (EditText)promptView.findViewById(R.id.edtInputEmail);
    emailField.addTextChangedListener(new EmailTextWatcher(this, emailField));
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.ALT_TITLE_ENTER_EMAIL_FOR_FORGET_PSW).setMessage(R.string.ALT_CONTENT_ENTER_EMAIL_FOR_FORGET_PSW).setView(promptView).setPositiveButton(R.string.BTN_CONFIRM, new EmailPromptListener(this, emailField)).setNegativeButton(R.string.BTN_CANCEL, null);
    this.dialog = builder.create();
    this.dialog.show();
    // The dialog's buttons exist only once it is shown, so the positive button is disabled after
    // show(). The prefill below runs after the watcher was attached, so it passes through that
    // watcher too.
    this.dialog.getButton(-1).setEnabled(false);
    if (this.emailInput.getText() != null)
      emailField.setText(this.emailInput.getText());
  }

  @Override
  public void showZoneListError(AlertDialog errorDialog)
  {
    // The errorDialog argument is never shown. With a network the user sees a welcome message that
    // can be left only through its confirm button; without one the screen ends at once.
    if (NetworkChecker.isNetworkAvailable(this))
      new AlertDialog.Builder(this).setMessage(R.string.ALT_CONTENT_WELCOME_GPLUS_N69_ACCOUNT).setPositiveButton(R.string.BTN_CONFIRM, new EmailKeyboardDialogListener(this)).setCancelable(false).show();
    else
      finishWithResult();
  }

  @Override
  public void showError(AlertDialog errorDialog)
  {
    errorDialog.show();
  }

  @Override
  public void showDialog(AlertDialog errorDialog)
  {
    errorDialog.show();
  }

  @Override
  public void showAlert(AlertDialog errorDialog)
  {
    // A failed import is treated like a finished one, and the given dialog is left unshown.
    onImportDone();
  }

  final void showErrorDialog()
  {
    // Confirming the warning hands off to EmailDialogSendListener; cancel just closes it.
    new AlertDialog.Builder(this).setTitle(R.string.ALT_TITLE_ACCOUNT_ERASE_WARNING).setMessage(R.string.ALT_CONTENT_ACCOUNT_ERASE_WARNING).setPositiveButton(R.string.BTN_CONFIRM, new EmailDialogSendListener(this)).setNegativeButton(R.string.BTN_CANCEL, null).show();
  }

  @Override
  public void showResetSuccess(AlertDialog resultDialog, String email)
  {
    resultDialog.show();
    // Setting the text fires onTextChanged, so the send button state is refreshed for the returned
    // email.
    this.emailInput.setText(email);
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onImportDone()
  {
    // Same as showZoneListError but with a different button listener.
    if (NetworkChecker.isNetworkAvailable(this))
      new AlertDialog.Builder(this).setMessage(R.string.ALT_CONTENT_WELCOME_GPLUS_N69_ACCOUNT).setPositiveButton(R.string.BTN_CONFIRM, new EmailKeyboardHideListener(this)).setCancelable(false).show();
    else
      finishWithResult();
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // Runs on every change in either field, so the button tracks both inputs as the user types.
    updateSendButton();
  }
}
