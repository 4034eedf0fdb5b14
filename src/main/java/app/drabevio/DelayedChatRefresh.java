/*
 * Runnable that plays the chat sound through the receiver's activity once the posted delay ends.
 */
package app.drabevio;

class DelayedChatRefresh
		implements Runnable
{
	final AppActionReceiver receiver;

	DelayedChatRefresh(AppActionReceiver receiver)
	{
		this.receiver = receiver;
	}

	@Override
	public void run()
	{
		receiver.app.playSound();
	}
}
