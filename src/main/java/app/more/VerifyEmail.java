/*
 * Activity that verifies a new email address with a code. The email and password arrive as intent
 * extras, the email is shown, and submitting the entered code runs an EmailVerifyTask. Once the
 * email is verified, UpdateAccountEmailTask sends the email and password for the stored account
 * id. When that update succeeds, the returned email is saved in preferences and the activity
 * finishes with RESULT_OK. Back and the skip button both ask for confirmation first, and the
 * cancel button is wired to VerifyEmailResendListener.
 */
package app.more;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.EmailCodeListener;
import app.api.EmailVerifyListener;
import app.api.UpdateAccountEmailListener;
import app.api.UpdateAccountEmailTask;

import common.AppPreferences;
import common.view.BasicActionBarActivity;

import garvelix.memory.MemoryInspector;
import garvelix.drabevio.R;

public class VerifyEmail extends BasicActionBarActivity implements EmailCodeListener, UpdateAccountEmailListener, EmailVerifyListener {

    /**
     * "?" stays only until bindViews overwrites it from the intent. It is package-private because
     * VerifyEmailSubmitListener reads it.
     */
    String email = "?";
    /**
     * Filled from the "Password" extra and used only to pass on to UpdateAccountEmailTask.
     */
    private String password = "";
    private LinearLayout rootLayout;
    private TextView emailLabel;
    /**
     * Package-private because VerifyEmailSubmitListener reads the entered code from it.
     */
    EditText codeInput;
    private Button submitButton;
    private Button cancelButton;
    private Button skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_verify_email);
        MemoryInspector.logMemoryUsage("memory", "VerifyEmailActivity onCreate start");

        bindViews();
        setListeners();
        // showEmail must follow bindViews, which is where email is read from the intent.
        showEmail();

        MemoryInspector.logMemoryUsage("memory", "VerifyEmailActivity onCreate end");
    }

    @Override
    public void showEmailUpdateDialog(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        MemoryInspector.logMemoryUsage("memory", "VerifyEmailActivity onStart begin");
    }

    @Override
    public void onPause() {
        super.onPause();
        MemoryInspector.logMemoryUsage("memory", "VerifyEmailActivity onPause begin");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryInspector.logMemoryUsage("memory", "VerifyEmailActivity onDestroy begin");
        rootLayout = null;
        emailLabel = null;
        codeInput = null;
        submitButton = null;
        cancelButton = null;
        skipButton = null;
        System.gc();
        MemoryInspector.logMemoryUsage("memory", "VerifyEmailActivity onDestroy end");
    }

    @Override
    public void onResume() {
        super.onResume();
        MemoryInspector.logMemoryUsage("memory", "VerifyEmailActivity onResume begin");
    }

    @Override
    public void onStop() {
        super.onStop();
        MemoryInspector.logMemoryUsage("memory", "VerifyEmailActivity onStop begin");
    }

    /**
     * Back does not close directly; it opens the same confirmation as the skip button.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    private void bindViews() {
        rootLayout = (LinearLayout) findViewById(R.id.verify_email_layout);
        emailLabel = (TextView) findViewById(R.id.profile_email);
        codeInput = (EditText) findViewById(R.id.email_code_input);
        submitButton = (Button) findViewById(R.id.email_code_submit);
        cancelButton = (Button) findViewById(R.id.qr_cancel);
        skipButton = (Button) findViewById(R.id.btn_skip);

        // getStringExtra returns null when the extra is missing, which replaces the "?" default
        // with null.
        email = getIntent().getStringExtra("Email");
        password = getIntent().getStringExtra("Password");
    }

    private void setListeners() {
        submitButton.setOnClickListener(new VerifyEmailSubmitListener(this));
        // The cancel button gets the resend listener, not a cancel handler.
        cancelButton.setOnClickListener(new VerifyEmailResendListener(this));
        skipButton.setOnClickListener(new VerifyEmailClickListener(this));
        codeInput.addTextChangedListener(new VerifyEmailTextWatcher(this));
        rootLayout.setOnTouchListener(new VerifyEmailTouchListener(this));
    }

    // The submit button is only enabled while a code has been entered
    void updateSubmitButton(CharSequence text) {
        // An empty code such as "" disables submit; any character, even a space, enables it.
        submitButton.setEnabled(text.length() != 0);
    }

    private void showEmail() {
        emailLabel.setText(email);
    }

    @Override
    public void showDialog(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void showVerificationError(AlertDialog dialog) {
        dialog.show();
    }

    final void onScreenTouched() {
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The window token comes from getCurrentFocus(), so nothing is done when no view has focus.
        final android.view.View focused = getCurrentFocus();
        if (focused != null) {
            inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    @Override
    public void onEmailVerified(String email) {
        int accountId = AppPreferences.getAccountId(getApplicationContext());
        // The field email from the intent is sent, not the email argument passed to this callback.
        UpdateAccountEmailTask task = new UpdateAccountEmailTask(this, accountId, this.email, password);
        task.execute();
    }

    @Override
    public void onEmailUpdated(String email) {
        // Stores the email reported by the update, then finishes with RESULT_OK.
        AppPreferences.setEmail(getApplicationContext(), email);
        finishSuccess();
    }

    private void finishSuccess() {
        onDialogConfirmed(RESULT_OK);
    }

    /** The skip button leaves as Back does, after the same confirmation. */
    final void onPrimaryAction() {
        showCancelDialog();
    }

    /**
     * The yes button goes to VerifyEmailDialogListener; no only closes the dialog.
     */
    final void showCancelDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.generic_title_cancel)
                .setMessage(R.string.alert_exit_verify_email)
                .setPositiveButton(R.string.alert_yes, new VerifyEmailDialogListener(this))
                .setNegativeButton(R.string.alert_no, null)
                .show();
    }

    /**
     * Only shows an information dialog; the activity stays open.
     */
    @Override
    public void onSuccess() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_compile_email_done_title)
                .setMessage(R.string.settings_compile_email_done_message)
                .setPositiveButton(R.string.alert_yes, null)
                .show();
    }

    final void onDialogConfirmed(int result) {
        // The result must be set before finish so that the calling activity receives it.
        setResult(result);
        finish();
    }
}
