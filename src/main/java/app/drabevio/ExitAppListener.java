/*
 * Dialog button handler that sends offline presence, then disconnects XMPP, then finishes the
 * activity. The presence goes out while the connection still exists.
 */
package app.drabevio;

import android.content.DialogInterface;

import common.XmppHandler;

class ExitAppListener implements DialogInterface.OnClickListener
{
	final BirdieViewApp app;
	
	ExitAppListener(BirdieViewApp app)
	{
		this.app = app;
	}
		
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		XmppHandler xmpp = XmppHandler.getInstance(app.getApplicationContext());
		xmpp.sendPresenceOffline();
	  	xmpp.disconnect();			
		app.finish();
	}
}
