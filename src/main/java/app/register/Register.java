/*
 * Runs the phone-number step of registration. onCreate binds the views, fills the number from the
 * SIM when it can and guesses the country from the network or the locale. It looks up that
 * country's calling code and name in the country_list XML resource. The country can also be chosen
 * in Select (request 0), whose result replaces the three country fields. submit builds the full
 * number and sends a code request. onSuccess then opens VerifySMS (request 1) with the number and
 * country extras, and that screen's result -1 or 1 is passed on as this screen's own result.
 */
package app.register;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.api.PhoneCodeListener;
import app.api.RequestPhoneCodeRequest;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import garvelix.memory.MemoryInspector;

public class Register
  extends ActionBarActivity
  implements PhoneCodeListener
{
  private LinearLayout container;
  private Button countryButton;
  /**
   * These values match the literal request codes 0 and 1 passed to startActivityForResult and
   * checked in onActivityResult.
   */
  private final int requestCountry = 0;
  private final int requestVerify = 1;
  private String[] findCountryInfo(String countryIso)
  {
    String[] countryInfo = null;
    XmlResourceParser parser = null;
    try
    {
      parser = getResources().getXml(R.xml.country_list);
      while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
      {
        // A match needs a country start tag whose first attribute equals the ISO code. The second
        // and third attributes then give the calling code and the name.
        if ((parser.getEventType() == XmlPullParser.START_TAG) && (parser.getName().equals("country")) && (countryIso.equals(parser.getAttributeValue(0))))
        {
          // Example: a matching entry whose second attribute is "44" yields "+44" as the calling
          // code. Returning here still runs the finally block, so the parser is closed on every
          // path.
          return new String[] { "+" + parser.getAttributeValue(1), parser.getAttributeValue(2) };
        }
        parser.next();
      }
      // Reaching the end of the document with no matching tag gives null. A parse error also ends
      // in null, through countryInfo.
      return null;
    }
    catch (XmlPullParserException e)
    {
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (parser != null)
        parser.close();
    }
    return countryInfo;
  }

  private void setupActionBar()
  {
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    if (Build.VERSION.SDK_INT >= 14)
      actionBar.setHomeButtonEnabled(true);
  }

  private void startCountryPicker()
  {
    Intent intent = new Intent();
    // Brings an existing instance forward instead of stacking a new one.
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    intent.setClass(getBaseContext(), Select.class);
    startActivityForResult(intent, 0);
  }

  private void startVerify()
  {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    intent.setClass(getBaseContext(), VerifySMS.class);
    // These extra keys are the ones Email reads back in bindViews.
    intent.putExtra("PhoneNumber", this.phoneNumber);
    intent.putExtra("CallingCode", this.callingCode);
    intent.putExtra("CountryCode", this.countryCode);
    intent.putExtra("CountryName", this.countryName);
    startActivityForResult(intent, 1);
  }

  private String callingCode;

  private String countryCode;

  private String countryName;

  private EditText phoneInput;

  private String phoneNumber;

  private Button nextButton;

  private void bindViews()
  {
    this.nextButton = ((Button)findViewById(R.id.btnRegister));
    this.countryButton = ((Button)findViewById(R.id.btnSelect));
    this.phoneInput = ((EditText)findViewById(R.id.edtPhoneNumber));
    this.container = ((LinearLayout)findViewById(R.id.containerRegister));
  }

  private void bindListeners()
  {
    this.countryButton.setOnClickListener(new RegisterNextClickListener(this));
    this.nextButton.setOnClickListener(new RegisterBackClickListener(this));
    this.phoneInput.addTextChangedListener(new RegisterPhoneWatcher(this));
    this.container.setOnTouchListener(new RegisterTouchListener(this));
  }

  private void loadSimPhoneNumber()
  {
    try
    {
      TelephonyManager telephonyManager = (TelephonyManager)getSystemService("phone");
      // A null number from the telephony service also lands in the catch, so the field is simply
      // left empty.
      if (telephonyManager.getLine1Number().length() != 0)
        this.phoneInput.setText(telephonyManager.getLine1Number());
    }
    catch (Exception e)
    {
      Log.e("SIM", "no sim card or no network");
    }
  }

  private void detectCountry()
  {
    // The locale country is the fallback; a non-empty network ISO code overrides it.
    this.countryCode = Locale.getDefault().getCountry();
    try
    {
      TelephonyManager telephonyManager = (TelephonyManager)getSystemService("phone");
      if ((telephonyManager.getNetworkCountryIso() != null) && (!telephonyManager.getNetworkCountryIso().equals("")))
        this.countryCode = telephonyManager.getNetworkCountryIso();
    }
    catch (Exception e)
    {
      Log.e("SIM", "no sim card or no network");
    }
    if ((this.countryCode != null) && (!this.countryCode.equals("")))
    {
      // Lookups use the lowercased code, while the stored countryCode keeps its original case. The
      // XML is parsed a second time in the else branch.
      if (findCountryInfo(this.countryCode.toLowerCase(Locale.getDefault())) == null)
      {
        // With no match all three fields are cleared, so updateNextButton cannot enable the next
        // button until a country is picked.
        this.countryButton.setText(getString(R.string.TXT_TITLE_COUNTRY));
        this.countryCode = null;
        this.callingCode = null;
        this.countryName = null;
      }
      else
      {
        String[] countryInfo = findCountryInfo(this.countryCode.toLowerCase(Locale.getDefault()));
        this.callingCode = countryInfo[0];
        this.countryName = countryInfo[1];
        this.countryButton.setText(this.callingCode + " " + this.countryName);
        updateNextButton();
      }
    }
    else
    {
      this.countryButton.setText(getString(R.string.TXT_TITLE_COUNTRY));
      this.countryCode = null;
      this.callingCode = null;
      this.countryName = null;
    }
  }

  final void hideKeyboard()
  {
    ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
  }

  final void openCountryPicker()
  {
    startCountryPicker();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker falls through every branch and leaves the current country as it was.
    if ((requestCode == 0) && (resultCode == -1))
    {
      this.callingCode = data.getStringExtra("CallingCode");
      this.countryName = data.getStringExtra("CountryName");
      this.countryCode = data.getStringExtra("CountryCode");
      // The picker path writes two spaces between code and name, where detectCountry writes one.
      this.countryButton.setText(this.callingCode + "  " + this.countryName);
      updateNextButton();
    }
    else if ((requestCode == 1) && (resultCode == -1))
    {
      setResult(-1);
      finish();
    }
    else if ((requestCode == 1) && (resultCode == 1))
    {
      setResult(1);
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.register_content_register);
    MemoryInspector.logMemoryUsage("memory", "RegisterActivity onCreate start");
    bindViews();
    bindListeners();
    setupActionBar();
    // The SIM number is loaded before detectCountry, so its updateNextButton call already sees
    // that number.
    loadSimPhoneNumber();
    detectCountry();
    MemoryInspector.logMemoryUsage("memory", "RegisterActivity onCreate end");
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    MemoryInspector.logMemoryUsage("memory", "RegisterActivity onDestroy begin");
    this.nextButton = null;
    this.countryButton = null;
    this.phoneInput = null;
    this.container = null;
    this.phoneNumber = null;
    this.callingCode = null;
    this.countryName = null;
    this.countryCode = null;
    System.gc();
    MemoryInspector.logMemoryUsage("memory", "RegisterActivity onDestroy end");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    case android.R.id.home:
      finish();
      break;
    default:
      break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    MemoryInspector.logMemoryUsage("memory", "RegisterActivity onPause begin");
  }

  @Override
  public void onResume()
  {
    super.onResume();
    MemoryInspector.logMemoryUsage("memory", "RegisterActivity onResume begin");
  }

  @Override
  public void onStart()
  {
    super.onStart();
    MemoryInspector.logMemoryUsage("memory", "RegisterActivity onStart begin");
  }

  @Override
  public void onStop()
  {
    super.onStop();
    MemoryInspector.logMemoryUsage("memory", "RegisterActivity onStop begin");
  }

  @Override
  public void onSuccess()
  {
    // A successful code request moves straight on to verification.
    startVerify();
  }

  @Override
  public void showDialog(AlertDialog dialog)
  {
    dialog.show();
  }

  final void showErrorDialog()
  {
    new AlertDialog.Builder(this).setTitle(R.string.ALT_TITLE_REG).setMessage(R.string.ALT_CONTENT_REG).setPositiveButton(R.string.BTN_CONFIRM, new RegisterDialogListener(this)).setNegativeButton(R.string.BTN_CANCEL, null).show();
  }

  final void submit()
  {
    // Expects callingCode to be set. When the typed number contains the calling code, its first
    // callingCode.length() characters are cut: "+441234" with "+44" gives "1234".
    this.phoneNumber = this.phoneInput.getText().toString();
    if (this.phoneNumber.contains(this.callingCode))
      this.phoneNumber = this.phoneNumber.substring(this.callingCode.length(), this.phoneNumber.length());
    Log.i("RegisterActivity", "dataPhoneNumber: " + this.phoneNumber);
    Log.i("RegisterActivity", "dataCallingCode: " + this.callingCode);
    Log.i("RegisterActivity", "dataCountryName: " + this.countryName);
    Log.i("RegisterActivity", "dataCountryCode: " + this.countryCode);
    // strip leading zeros from the local number before prefixing the calling code
    String fullNumber = this.callingCode + (this.phoneNumber.startsWith("0") ? Pattern.compile("^0{1,}").split(this.phoneNumber)[1] : Pattern.compile("^0{1,}").split(this.phoneNumber)[0]);
    // The request reports back through onSuccess or showDialog.
    new RequestPhoneCodeRequest(this, fullNumber, this.countryCode, true).start();
  }

  final void updateNextButton()
  {
    // Linkify attaches link spans to the number text and returns whether it found a link of the
    // given mask. The button also needs a country code.
    this.nextButton.setEnabled(Linkify.addLinks(this.phoneInput.getText(), 4) && this.countryCode != null);
  }
}
