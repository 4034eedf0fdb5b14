package app.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.api.PhoneCodeListener;
import app.api.PhoneVerifyListener;
import app.api.PhoneVerifyTask;
import app.api.RequestPhoneCodeRequest;

import java.util.regex.Pattern;

import garvelix.memory.MemoryInspector;

public class VerifySMS extends ActionBarActivity implements PhoneCodeListener, PhoneVerifyListener {
	private final int defaultFlag = 0;
    private static final String REGISTER_EXTRA_PHONE = "PhoneNumber";
    private static final String REGISTER_EXTRA_CALLINGCODE = "CallingCode";
    private static final String REGISTER_EXTRA_COUNTRYCODE = "CountryCode";
    private static final String REGISTER_EXTRA_COUNTRYNAME = "CountryName";

    private String phoneNumber;
    private String callingCode;
    private String countryCode;
    private String countryName;
    private String verificationCode;

    private Button smsButton;
    private Button callButton;
    private EditText codeInput;
    private LinearLayout rootLayout;

    private final BroadcastReceiver smsReceiver = new SmsCodeReceiver(this);

    void updateSubmitEnabled(CharSequence s) {
        if (s.length() == 4) {
            smsButton.setEnabled(true);
        } else {
            smsButton.setEnabled(false);
        }
    }

    void fillCodeAndVerify(String code) {
        codeInput.setText(code);
        sendCodeSms();
    }

    private void bindViews () {
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra(REGISTER_EXTRA_PHONE);
        callingCode = intent.getStringExtra(REGISTER_EXTRA_CALLINGCODE);
        countryCode = intent.getStringExtra(REGISTER_EXTRA_COUNTRYCODE);
        countryName = intent.getStringExtra(REGISTER_EXTRA_COUNTRYNAME);

        smsButton = (Button) findViewById(R.id.button2);
        callButton = (Button) findViewById(R.id.button3);
        codeInput = (EditText) findViewById(R.id.editText3);
        rootLayout = (LinearLayout) findViewById(R.id.verifyLayout);
    }

    private void setListeners () {
        smsButton.setOnClickListener(new VerifySmsSendClickListener(this));
        callButton.setOnClickListener(new VerifySmsCallClickListener(this));
        codeInput.addTextChangedListener(new VerifySmsTextWatcher(this));
        rootLayout.setOnTouchListener(new VerifySmsTouchListener(this));
    }

    private void setupActionBar() {
        ActionBar actionBar = b();
        actionBar.a(true);
        if (Build.VERSION.SDK_INT >= 14)
        {
                actionBar.b(true);
        }
    }

    final void sendCodeSms() {
        verificationCode = codeInput.getText().toString();
        String phoneNo = callingCode + (phoneNumber.startsWith("0") ? Pattern.compile("^0{1,}").split(phoneNumber)[1] : Pattern.compile("^0{1,}").split(phoneNumber)[0]);
        new PhoneVerifyTask(this, phoneNo, verificationCode).start();
    }

    final void requestVoiceCall() {
        String phoneNo = callingCode + (phoneNumber.startsWith("0") ? Pattern.compile("^0{1,}").split(phoneNumber)[1] : Pattern.compile("^0{1,}").split(phoneNumber)[0]);
        new RequestPhoneCodeRequest(this, phoneNo, countryCode, false).start();
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    private void openEmailScreen() {
        Intent goEmail = new Intent();
        goEmail.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        goEmail.setClass(getBaseContext(), Email.class);
        goEmail.putExtra(REGISTER_EXTRA_PHONE, phoneNumber);
        goEmail.putExtra(REGISTER_EXTRA_CALLINGCODE, callingCode);
        goEmail.putExtra(REGISTER_EXTRA_COUNTRYCODE, countryCode);
        goEmail.putExtra(REGISTER_EXTRA_COUNTRYNAME, countryName);
        this.startActivityForResult(goEmail, 0);
    }
    
    @Override
    public void showDialog(AlertDialog mDialog) {
    	mDialog.show();
    }
    
    @Override
    public void showError(AlertDialog mDialog) {
    	mDialog.show();	 
    }    

    @Override
    public void onCodeRequested() {
    }

    @Override
    public void onSuccess() {
        openEmailScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 0)) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        else if ((resultCode == 1) && (requestCode == 0)) {
            setResult(1);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_sms);
		MemoryInspector.logMemoryUsage("memory", "VerifySMSActivity onCreate start");
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        bindViews();
        setListeners();
        setupActionBar();
		MemoryInspector.logMemoryUsage("memory", "VerifySMSActivity onCreate end");
    }
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "VerifySMSActivity onDestroy begin");
		smsButton = null;
		callButton = null;
		codeInput = null;
		rootLayout = null;
		System.gc();
		MemoryInspector.logMemoryUsage("memory", "VerifySMSActivity onDestroy end");
	}    

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    
    @Override
	public void onPause() {
		super.onPause();
		MemoryInspector.logMemoryUsage("memory", "VerifySMSActivity onPause begin");
        unregisterReceiver(smsReceiver);
	}    

    @Override
    public void onResume() {
        super.onResume();
        MemoryInspector.logMemoryUsage("memory", "VerifySMSActivity onResume begin");
		IntentFilter smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		smsFilter.setPriority(999);
		registerReceiver(smsReceiver, smsFilter);
    }

	@Override
	public void onStart() {
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "VerifySMSActivity onStart begin");
	}    
	
	@Override
	public void onStop() {
		super.onStop();
		MemoryInspector.logMemoryUsage("memory", "VerifySMSActivity onStop begin");
	}	    
}
