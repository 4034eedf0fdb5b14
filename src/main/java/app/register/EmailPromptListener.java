/*
 * Dialog button handler bound to an EditText inside the dialog. On click it trims the typed
 * passcode and starts a ResetPasswordAtLoginRequest with the Email screen and that passcode.
 */
package app.register;

import android.content.DialogInterface;
import android.widget.EditText;

import app.api.ResetPasswordAtLoginRequest;

class EmailPromptListener implements DialogInterface.OnClickListener
{
    final Email email;
    final EditText inputText;

    EmailPromptListener(Email email, EditText inputText)
    {
        this.email = email;
        this.inputText = inputText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String passcode = inputText.getText().toString().trim();
        new ResetPasswordAtLoginRequest(email, passcode).start();
    }
}
