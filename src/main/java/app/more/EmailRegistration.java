/*
 * First step of setting an account e-mail. The button checks that the password and its
 * confirmation match, then asks the server for a code to the trimmed address. When the request
 * succeeds, a non-cancellable dialog leads to onDialogConfirmed, which opens VerifyEmail for a
 * result. Only RESULT_OK from there closes this screen and passes RESULT_OK on.
 */
package app.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import app.api.EmailCodeListener;
import app.api.RequestEmailCodeRequest;

import common.view.BasicActionBarActivity;

import garvelix.drabevio.R;
import garvelix.memory.MemoryInspector;

/**
 * Sets an account e-mail with a password: asks the server for a code to the address, then
 * VerifyEmail checks the code and stores both.
 */
public class EmailRegistration extends BasicActionBarActivity implements EmailCodeListener {

    /**
     * Request code that tells VerifyEmail's result apart in onActivityResult.
     */
    private final int requestVerify = 1;
    private EditText emailInput, passwordInput, confirmInput;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.more_content_setting_email2);
        MemoryInspector.logMemoryUsage("memory", "EmailRegistration onCreate start");
        emailInput = (EditText) findViewById(R.id.actEmail);
        passwordInput = (EditText) findViewById(R.id.edtPassword);
        confirmInput = (EditText) findViewById(R.id.edtRePassword);
        submitButton = (Button) findViewById(R.id.btnGetsetting);
        submitButton.setOnClickListener(new EmailRegistrationClickListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    final void onPrimaryAction() {
        String password = passwordInput.getText().toString();
        // The password must be non-empty and match the confirmation character for character.
        // Unlike the e-mail it is not trimmed, and the address itself is not checked here.
        if (password.length() == 0 || !password.equals(confirmInput.getText().toString())) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.ALT_TITLE_PASSWORD_NOT_MATCH)
                    .setMessage(R.string.ALT_CONTENT_PASSWORD_NOT_MATCH)
                    .setPositiveButton(R.string.alert_yes, null)
                    .show();
            return;
        }
        new RequestEmailCodeRequest(this, emailInput.getText().toString().trim(), true).start();
    }

    /** The code was sent: on to VerifyEmail with the address and password. */
    @Override
    public void onSuccess() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.ALT_TITLE_EMAIL_VERIFICATION_SENT)
                .setMessage(R.string.ALT_CONTENT_EMAIL_VERIFICATION_SENT)
                .setPositiveButton(R.string.alert_yes, new EmailRegistrationDialogListener(this))
                .setCancelable(false)
                .show();
    }

    /**
     * Reads the fields again at this point, trimming the address the same way as onPrimaryAction.
     * The extras "Email" and "Password" are what VerifyEmail is handed.
     */
    final void onDialogConfirmed() {
        Intent intent = new Intent(this, VerifyEmail.class);
        intent.putExtra("Email", emailInput.getText().toString().trim());
        intent.putExtra("Password", passwordInput.getText().toString());
        startActivityForResult(intent, requestVerify);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves this screen open with its fields as typed.
        if (requestCode == requestVerify && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showDialog(AlertDialog dialog) {
        dialog.show();
    }

    /**
     * The home arrow finishes without setResult, so the caller sees RESULT_CANCELED.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
