/*
 * Handles the cancel button of the exit dialog that Welcome shows on back press; it takes no
 * action, so the dialog only closes.
 */
package app.register;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{		

    final Welcome welcome;

    CancelDialogListener(Welcome welcome)
    {
		this.welcome = welcome;
	}        
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
