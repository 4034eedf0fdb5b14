/*
 * Positive button of the exit dialog; System.exit(0) ends the whole process, not just the Welcome
 * activity.
 */
package app.register;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener
{		
    final Welcome welcome;

    ExitDialogListener(Welcome welcome)
    {
		this.welcome = welcome;
	}
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);				
	}
}
