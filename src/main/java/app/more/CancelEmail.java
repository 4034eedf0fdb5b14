package app.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v4.internal.view.SupportMenuItem;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.DeleteAccountEmailCallback;
import app.api.ResetPasswordInAppListener;

import common.AppPreferences;
import common.view.BasicActionBarActivity;

import garvelix.memory.MemoryInspector;
import garvelix.drabevio.R;

/**
 * Shows the account's stored email and offers two actions, each behind a yes/no confirmation
 * dialog. One is a submit button shown in the action bar, and the other is a resend text in the
 * form. The submit button sits in a separately inflated view that onPrepareOptionsMenu places into
 * the action_done menu item. It is enabled only while the email input holds text.
 * onEmailAccountDeleted clears the stored email and shows a success dialog. The layout below the
 * form adapts to orientation, and touching the form hides the keyboard.
 */
public class CancelEmail extends BasicActionBarActivity implements View.OnTouchListener, ResetPasswordInAppListener, DeleteAccountEmailCallback {

    private LinearLayout container;
    private LinearLayout buttonRow;
    /**
     * Inflated without a parent in findViews and attached to the menu item each time the menu is
     * prepared.
     */
    private View actionView;
    private View spacer;
    private Button submitButton;
    private TextView resendText;
    private TextView emailText;
    EditText emailInput;

    /**
     * A null configuration means the current one is used; this is the initial call from initViews.
     * In portrait, a zero-height spacer with weight 1 takes the spare height and pushes the button
     * row down. In landscape, weight 0 collapses the spacer. Any other orientation value leaves
     * the layout as it was.
     */
    private void applyOrientation(Configuration c) {
        if (c == null)
            c = this.getResources().getConfiguration();

        if (c.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
            this.spacer.setLayoutParams(lp);
            this.buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (c.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.0f);
            this.spacer.setLayoutParams(lp);
            this.buttonRow.setGravity(Gravity.CENTER);
        }
    }
    /**
     * Handles a text change in the email input by updating the submit button.
     */
    void onEmailChanged(CharSequence s) {
        updateSubmitButton(s);
    }
    private void updateSubmitButton(CharSequence s) {
        // Any character, whitespace included, enables the button; for example, "a" enables it and
        // "" disables it.
        this.submitButton.setEnabled(s.length() > 0);
    }
    private void findViews() {
        container = (LinearLayout)findViewById(R.id.formContainer);
        resendText = (TextView)findViewById(R.id.resendButton);
        emailText = (TextView)findViewById(R.id.emailText);
        emailInput = (EditText)findViewById(R.id.emailInput);
        spacer = findViewById(R.id.spacer);
        buttonRow = (LinearLayout)findViewById(R.id.buttonRow);

        // The submit button comes from this action-bar view, not from the content layout, so it
        // exists before the menu is built.
        actionView = getLayoutInflater().inflate(R.layout.actionbar_submit_shim, null);
        submitButton = (Button)actionView.findViewById(R.id.actionBarShim);
    }
    /**
     * Must run after findViews, because every view used here is assigned there.
     */
    private void setListeners() {
        submitButton.setOnClickListener(new CancelEmailClickListener(this));
        resendText.setOnClickListener(new CancelEmailSecondaryListener(this));
        emailInput.addTextChangedListener(new EmailTextWatcher(this));
        // Touches on the form reach onTouch, which hides the keyboard.
        container.setOnTouchListener(this);
    }
    private void initViews() {
        String email = AppPreferences.getEmail(getApplicationContext());
        emailText.setText(email);

        //setupActionBar
        ActionBar aBar = getSupportActionBar();
        aBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= 14)
            aBar.setHomeButtonEnabled(true);

        //initViews
        submitButton.setEnabled(false);
        submitButton.setText(R.string.remove_email);
        applyOrientation(null);
    }
    /**
     * The yes button is handled by ChangeEmailDialogListener, and no just dismisses the dialog.
     */
    final void onPrimaryAction() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.cancel_changes_label)
                .setMessage(R.string.cancel_changes_confirmation)
                .setPositiveButton(R.string.dialog_yes, new ChangeEmailDialogListener(this))
                .setNegativeButton(R.string.dialog_no, null)
                .show();
    }
    /**
     * The yes button is handled by ConfirmEmailDialogListener, and no just dismisses the dialog.
     */
    final void onSecondaryAction() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.remove_email_confirm)
                .setMessage(R.string.remove_email_title)
                .setPositiveButton(R.string.dialog_yes, new ConfirmEmailDialogListener(this))
                .setNegativeButton(R.string.dialog_no, null)
                .show();
    }
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
    private void showErrorDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.change_email_error_title)
                .setMessage(R.string.change_email_error)
                .setPositiveButton(R.string.dialog_yes, null)
                .show();
    }
    /**
     * RESULT_OK is set before finish so the calling activity receives it.
     */
    final void onDialogConfirmed() {
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onSuccess() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.ALT_TITLE_PASSWORD_EMAIL_SENT)
                .setMessage(R.string.ALT_CONTENT_PASSWORD_EMAIL_SENT)
                .setPositiveButton(R.string.dialog_yes, null)
                .show();
    }

    @Override
    public void onEmailAccountDeleted() {
        // The stored email is cleared before the success dialog appears. The dialog's button is
        // handled by CancelEmailDialogListener.
        AppPreferences.setEmail(getApplicationContext(), "");

        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_email_title)
                .setMessage(R.string.delete_email_success)
                .setPositiveButton(R.string.dialog_yes, new CancelEmailDialogListener(this))
                .show();
    }

    @Override
    public void showDialog(AlertDialog dialog) {
        dialog.show();
    }
    
    @Override
    public void showError(AlertDialog dialog) {
        dialog.show();
    }

	/**
	 * Android calls this only for configuration changes the activity declares it handles, so the
	 * layout is re-applied here without the activity being recreated.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {	
		this.applyOrientation(newConfig);
		super.onConfigurationChanged(newConfig);
	}

    @Override
    protected void onCreate(Bundle bundle)   {
        super.onCreate(bundle);
        setContentView(R.layout.change_email);
        MemoryInspector.logMemoryUsage("memory", "CancelEmail onCreate start");

        // The order matters: the listeners and the initial state both need the views that
        // findViews looks up.
        findViews();
        setListeners();
        initViews();
        MemoryInspector.logMemoryUsage("memory", "CancelEmail onCreate end");
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.change_email_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Drops the view references after the activity is torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryInspector.logMemoryUsage("memory", "CancelEmail onDestroy begin");
        this.container = null;
        this.buttonRow = null;
        this.actionView = null;
        this.spacer = null;
        this.submitButton = null;
        this.resendText = null;
        this.emailText = null;
        this.emailInput = null;
        System.gc();
        MemoryInspector.logMemoryUsage("memory", "CancelEmail onDestroy end");
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
            finish();
			break;
		default:
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onPause() {
		super.onPause();
        MemoryInspector.logMemoryUsage("memory", "CancelEmail onPause begin");
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem checkItem = menu.findItem(R.id.action_done);
		((SupportMenuItem) checkItem).setActionView(actionView);
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public void onResume() {
		super.onResume();
        MemoryInspector.logMemoryUsage("memory", "CancelEmail onResume begin");
	}
	@Override
	public void onStart() {
		super.onStart();
        MemoryInspector.logMemoryUsage("memory", "CancelEmail onStart begin");
	}
	@Override
	public void onStop() {
		super.onStop();
        MemoryInspector.logMemoryUsage("memory", "CancelEmail onStop begin");
	}
	/**
	 * Returns false so the touch is not consumed and normal handling continues after the keyboard
	 * is hidden.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		this.hideKeyboard();
        return false;
	}
}
