/*
 * Dialog button handler that ends the Email screen with result code 1, which VerifySMS passes up
 * as its own result before finishing.
 */
package app.register;

import android.content.DialogInterface;

class EmailCancelListener implements DialogInterface.OnClickListener
{    
	final Email email;
    EmailCancelListener(Email email) {
		this.email = email;
	}    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		email.setResult(1);
		email.finish();
	}		
}
