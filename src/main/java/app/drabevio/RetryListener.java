/*
 * Dialog button handler whose click logs out through the activity.
 */
package app.drabevio;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener 
{
	final BirdieViewApp app;
	
	RetryListener(BirdieViewApp app)
	{
		this.app = app;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
    	 app.logout(); 
    }   
}
