/*
 * View click handler that clears Email's region and verificationCode to null before showing
 * Email's error dialog, whereas EmailConfirmListener fills them.
 */
package app.register;

import android.view.View;

class EmailResetClickListener implements android.view.View.OnClickListener
{
    final Email email;

    EmailResetClickListener(Email email)
    {
        this.email = email;
    }

    @Override
    public void onClick(View v)
    {
        email.region = null;
        email.verificationCode = null;
        email.showErrorDialog();
    }
}
