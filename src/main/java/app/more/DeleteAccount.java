/*
 * Confirmation screen for deleting the account. It shows the stored calling code beside a phone
 * field and compares the typed digits with the stored phone number. Only on a match does it start
 * DeleteAccountTask. The task answers through this activity as DeleteAccountCallback, either with
 * onAccountDeleted or with an error dialog handed to showError.
 */
package app.more;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.DeleteAccountCallback;
import app.api.DeleteAccountTask;

import common.AppPreferences;
import common.view.BasicActionBarActivity;

import garvelix.drabevio.R;
import garvelix.memory.MemoryInspector;

/**
 * Deletes the account after the user types the account's phone number. The stored account is
 * cleared on the server's answer and RESULT_OK goes back to Settings.
 */
public class DeleteAccount extends BasicActionBarActivity implements DeleteAccountCallback {

    private EditText phoneInput;
    private TextView callingCode;
    private Button deleteButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.more_content_delete_account);
        MemoryInspector.logMemoryUsage("memory", "DeleteAccount onCreate start");
        callingCode = (TextView) findViewById(R.id.txvCallingCodes);
        phoneInput = (EditText) findViewById(R.id.edtPhoneNumber);
        deleteButton = (Button) findViewById(R.id.btnDelete);
        // The calling code comes from preferences and plays no part in the check in
        // onPrimaryAction.
        callingCode.setText(AppPreferences.getCountryAreaCode(getApplicationContext()));
        deleteButton.setOnClickListener(new DeleteAccountClickListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * The typed number (leading zeros dropped) must end the stored one.
     */
    final void onPrimaryAction() {
        String phone = AppPreferences.getPhoneNum(getApplicationContext());
        // Example: stored "+1 555-123-4567" gives the digits 15551234567. Typed "0555 123 4567"
        // becomes 05551234567, then 5551234567 once the leading zeros go; that ends the stored
        // digits, so the task starts. Typed "000" becomes empty and is refused.
        String typed = phoneInput.getText().toString().replaceAll("\\D", "").replaceFirst("^0+", "");
        if (phone == null || typed.length() == 0 || !phone.replaceAll("\\D", "").endsWith(typed)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.ALT_TITLE_DELETE_ACCT_PHONE_NUM_ERROR)
                    .setMessage(R.string.ALT_CONTENT_DELETE_ACCT_PHONE_NUM_ERROR)
                    .setPositiveButton(R.string.alert_yes, null)
                    .show();
            return;
        }
        // The stored number, not the typed one, is sent, together with the next connection token
        // from preferences.
        new DeleteAccountTask(this, phone, AppPreferences.getNextConnectionToken(getApplicationContext())).start();
    }

    @Override
    public void onAccountDeleted() {
        // Preferences are cleared as soon as the server confirms, before the user answers the
        // dialog. The dialog cannot be cancelled, so its button and DeleteAccountDialogListener
        // are the way out.
        AppPreferences.clearAll(getApplicationContext());
        new AlertDialog.Builder(this)
                .setTitle(R.string.ALT_TITLE_DELETE_ACCT_SUCCESS)
                .setMessage(R.string.ALT_CONTENT_DELETE_ACCT_SUCCESS)
                .setPositiveButton(R.string.alert_yes, new DeleteAccountDialogListener(this))
                .setCancelable(false)
                .show();
    }

    @Override
    public void showError(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
