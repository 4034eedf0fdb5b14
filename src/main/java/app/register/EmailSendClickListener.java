/*
 * View click handler whose only action is to ask the Email screen to show its email dialog.
 */
package app.register;

import android.view.View;

class EmailSendClickListener implements android.view.View.OnClickListener
{
    final Email email;

    EmailSendClickListener(Email email)
    {
        this.email = email;
    }

    @Override
    public void onClick(View v)
    {
        email.showEmailDialog();
    }
}
