/*
 * Holds one friend's account id and ready time from a zone friends reply, with its creating task.
 */
package app.api;

public class ZoneFriendEntry
{
	final ZoneFriendsTask owner;
	public int accountId;
	public String readyAtUtc;

	public ZoneFriendEntry(ZoneFriendsTask owner, int accountId, String readyAtUtc)
	{
		this.owner = owner;
		this.accountId = accountId;
		this.readyAtUtc = readyAtUtc;
	}

}
