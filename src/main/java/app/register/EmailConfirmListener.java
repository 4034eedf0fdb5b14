/*
 * On click, copies the trimmed text of emailInput into email.region and the untrimmed text of
 * phoneInput into email.verificationCode, then asks Email to show its error dialog.
 */
package app.register;

import android.view.View;

class EmailConfirmListener implements android.view.View.OnClickListener
{    
    final Email email;

    EmailConfirmListener(Email email)
    {
        this.email = email;
    }

    @Override
    public void onClick(View v)
    {
        email.region = email.emailInput.getText().toString().trim();
        email.verificationCode = email.phoneInput.getText().toString();
        email.showErrorDialog();
    }
}
