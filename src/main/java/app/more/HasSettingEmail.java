/*
 * Account e-mail screen: it shows the stored address and opens CancelEmail for a result or
 * ChangePassword without one. Only RESULT_OK from CancelEmail closes it.
 */
package app.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import common.AppPreferences;
import common.view.BasicActionBarActivity;

import garvelix.drabevio.R;
import garvelix.memory.MemoryInspector;

/**
 * Shows the account e-mail; from here it can be removed (CancelEmail) or the password changed
 * (ChangePassword).
 */
public class HasSettingEmail extends BasicActionBarActivity {

    /**
     * Request code matched in onActivityResult to recognise CancelEmail's answer.
     */
    private final int requestCancelEmail = 1;
    private TextView emailText;
    private Button cancelButton, changePasswordButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.more_content_setting_email);
        MemoryInspector.logMemoryUsage("memory", "HasSettingEmail onCreate start");
        emailText = (TextView) findViewById(R.id.actEmailAccount);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        changePasswordButton = (Button) findViewById(R.id.btnChangePW);
        // Read once in onCreate; the text is not refreshed when the user comes back from
        // ChangePassword.
        emailText.setText(AppPreferences.getEmail(getApplicationContext()));
        cancelButton.setOnClickListener(new HasSettingEmailClickListener(this));
        changePasswordButton.setOnClickListener(new HasSettingEmailSecondaryListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    final void onPrimaryAction() {
        // Started for a result so this screen learns whether the e-mail was removed.
        startActivityForResult(new Intent(this, CancelEmail.class), requestCancelEmail);
    }

    final void onSecondaryAction() {
        // No result is needed: a password change leaves the e-mail, and this screen, as they are.
        startActivity(new Intent(this, ChangePassword.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The e-mail was removed: nothing is left to show here.
        if (requestCode == requestCancelEmail && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes without setResult, so the caller gets RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
