/*
 * Password screen with two paths. The change button checks the new password against its
 * confirmation and starts UpdateAccountPasswordTask with the stored account id and e-mail. The
 * forgot-password text first asks for confirmation in a dialog handled by
 * ChangePasswordDialogListener. The activity listens to the server tasks, so their answers come
 * back to onPasswordUpdated or onSuccess and their prepared dialogs to the show methods. Both
 * answer dialogs end with a button handled by ChangePasswordCancelListener.
 */
package app.more;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ResetPasswordInAppListener;
import app.api.UpdateAccountPasswordListener;
import app.api.UpdateAccountPasswordTask;

import common.AppPreferences;
import common.view.BasicActionBarActivity;

import garvelix.drabevio.R;
import garvelix.memory.MemoryInspector;

/**
 * Changes the account password (old, new and confirmation); the "forgot password" text asks the
 * server to mail a reset to the account e-mail.
 */
public class ChangePassword extends BasicActionBarActivity implements UpdateAccountPasswordListener, ResetPasswordInAppListener {

    private EditText oldInput, newInput, confirmInput;
    private Button submitButton;
    private TextView forgetText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.more_content_change_password);
        MemoryInspector.logMemoryUsage("memory", "ChangePassword onCreate start");
        oldInput = (EditText) findViewById(R.id.edtOldPw);
        newInput = (EditText) findViewById(R.id.edtNewPw);
        confirmInput = (EditText) findViewById(R.id.edtConfirm);
        submitButton = (Button) findViewById(R.id.btnChange);
        forgetText = (TextView) findViewById(R.id.txvForgetPassword);
        submitButton.setOnClickListener(new ChangePasswordClickListener(this));
        forgetText.setOnClickListener(new ChangePasswordSecondaryListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Only the new password is checked here: it must be non-empty and equal the confirmation
     * exactly, spaces included. The old password is sent as typed, for the server to judge. A
     * mismatch shows an alert whose button has no listener.
     */
    final void onPrimaryAction() {
        String newPassword = newInput.getText().toString();
        if (newPassword.length() == 0 || !newPassword.equals(confirmInput.getText().toString())) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.ALT_TITLE_PASSWORD_NOT_MATCH)
                    .setMessage(R.string.ALT_CONTENT_PASSWORD_NOT_MATCH)
                    .setPositiveButton(R.string.alert_yes, null)
                    .show();
            return;
        }
        // Account id and e-mail come from the stored preferences, not from this screen's fields.
        int accountId = AppPreferences.getAccountId(getApplicationContext());
        String email = AppPreferences.getEmail(getApplicationContext());
        new UpdateAccountPasswordTask(this, accountId, email, oldInput.getText().toString(), newPassword).start();
    }

    final void onSecondaryAction() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.ALT_TITLE_FORGET_PASSWORD)
                .setMessage(R.string.ALT_CONTENT_FORGET_PASSWORD)
                .setPositiveButton(R.string.alert_yes, new ChangePasswordDialogListener(this))
                .setNegativeButton(R.string.alert_no, null)
                .show();
    }

    /**
     * Shows the password-updated dialog; its button is handled by ChangePasswordCancelListener.
     */
    @Override
    public void onPasswordUpdated() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.ALT_TITLE_PASSWORD_IS_UPDATE)
                .setMessage(R.string.ALT_CONTENT_PASSWORD_IS_UPDATE)
                .setPositiveButton(R.string.alert_yes, new ChangePasswordCancelListener(this))
                .show();
    }

    @Override
    public void showPasswordUpdateDialog(AlertDialog dialog) {
        dialog.show();
    }

    /**
     * Shows the reset-mail-sent dialog, whose button also goes to ChangePasswordCancelListener.
     */
    @Override
    public void onSuccess() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.ALT_TITLE_PASSWORD_EMAIL_SENT)
                .setMessage(R.string.ALT_CONTENT_PASSWORD_EMAIL_SENT)
                .setPositiveButton(R.string.alert_yes, new ChangePasswordCancelListener(this))
                .show();
    }

    @Override
    public void showDialog(AlertDialog dialog) {
        dialog.show();
    }

    /**
     * The home arrow closes the screen; the result of super is returned for every item, home
     * included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
