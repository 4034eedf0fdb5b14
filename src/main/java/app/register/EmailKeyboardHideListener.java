/*
 * Dialog button handler with the same effect as EmailKeyboardDialogListener: it only calls
 * Email.finishWithResult.
 */
package app.register;

import android.content.DialogInterface;

class EmailKeyboardHideListener implements DialogInterface.OnClickListener
{    
	final Email email;
    EmailKeyboardHideListener(Email email) {
		this.email = email;
	}        
	@Override
	public void onClick(DialogInterface dialog, int which) {
		email.finishWithResult();
	}
}
