/*
 * Entry screen with a register button and a terms link; its action bar is hidden. Register is
 * started for a result with request code 0: RESULT_OK opens the main app activity and finishes,
 * while result 1 only finishes. Back shows an exit dialog whose OK button ends the process through
 * ExitDialogListener and whose cancel button only closes it. The lifecycle callbacks log memory
 * usage.
 */
package app.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.Button;
import android.widget.TextView;

import app.drabevio.BirdieViewApp;

import common.AppPreferences;

import garvelix.memory.MemoryInspector;
import garvelix.ui.ElementBuilder;

public class Welcome extends ActionBarActivity {
	private final int defaultFlag = 0;
    private Button registerButton;
    private TextView termsLink;

    private void bindViews()
    {
        registerButton = (Button) findViewById(R.id.button1);
        termsLink = (TextView) findViewById(R.id.textView8);
    }

    private void setListeners()
    {
        registerButton.setOnClickListener(new WelcomeRegisterClickListener(this));
        termsLink.setOnClickListener(new WelcomeTermsClickListener(this));
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
    }
    
    final void onRegisterClicked() {
        startRegister();
    }
    
    final void onTermsClicked() {
        startTerms();
    }

    /**
     * Started for a result, so onActivityResult can react to the registration outcome.
     */
    private void startRegister()
    {
        Intent goRegister = new Intent();
        goRegister.setClass(getBaseContext(), Register.class);
        this.startActivityForResult(goRegister, 0);
    }

    /**
     * Terms is started without a result; finishing it simply returns here.
     */
    private void startTerms()
    {
        Intent goTerms = new Intent();
        goTerms.setClass(getBaseContext(), Terms.class);
        this.startActivity(goTerms);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 0)) {
        	String accountTypeId = AppPreferences.getAccountType(this);
			Intent intent = new Intent(this, BirdieViewApp.class);
			// The stored account type id is compared against one fixed value; on a match, the app
			// activity gets the boolean extra ACTION set to true.
			if (accountTypeId.equals("gplus_n69"))
				intent.putExtra("ACTION", true);
			startActivity(intent);
        	// Finishing removes Welcome from the back stack, so back from the app activity does
        	// not return here.
        	finish(); 
        }
        else if ((resultCode == 1) && (requestCode == 0)) {
        	finish();
        }
	}
    @Override
    public void onBackPressed() {
    	// The builder comes from ElementBuilder with the exit title and message; the OK and cancel
    	// buttons are attached below before it is shown.
    	AlertDialog.Builder mDialog = ElementBuilder.buildAlertDialog(
    			this, 
    			getString(R.string.msg_exit_title_1),
    			getString(R.string.msg_exit_title_2),
    			R.drawable.info,
    			false);
    	mDialog.setPositiveButton(
    			getString(R.string.ok),
    			new ExitDialogListener(this));
    	mDialog.setNegativeButton(
    			getString(R.string.msg_cancel),
    			new CancelDialogListener(this));
    	
    	mDialog.show();
    }

    @Override    
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.welcome);	
		MemoryInspector.logMemoryUsage("memory", "WelcomeActivity onCreate start");
        // bindViews must come before setListeners, which uses the fields it sets.
        bindViews();
        setListeners();
        setupActionBar();
		MemoryInspector.logMemoryUsage("memory", "WelcomeActivity onCreate end");
	}
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "WelcomeActivity onDestroy begin");
		// View fields are cleared after super.onDestroy, so the destroyed activity no longer
		// references them.
		registerButton = null;
		termsLink = null;
		System.gc();
		MemoryInspector.logMemoryUsage("memory", "WelcomeActivity onDestroy end");
	}    

	@Override
	public void onPause() {
		super.onPause();
		MemoryInspector.logMemoryUsage("memory", "WelcomeActivity onPause begin");
	}	
	
	@Override
    public void onResume() {
        super.onResume();
        MemoryInspector.logMemoryUsage("memory", "WelcomeActivity onResume begin");
	}

	@Override
	public void onStart() {
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "WelcomeActivity onStart begin");
	}	
	
	@Override
	public void onStop() {
		super.onStop();
		MemoryInspector.logMemoryUsage("memory", "WelcomeActivity onStop begin");
	}
	      
}
