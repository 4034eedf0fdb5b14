/*
 * Holds one friend row parsed from the friend-list reply: account id, hidden flag, last record
 * timestamp string and last known coordinates.
 */
package app.api;

public class FriendEntry {
    /**
     * The request whose reply produced this entry.
     */
    final GetFriendListRequest owner;
	public int friendAccountId;
	public boolean friendIsHidden;
	public String lastRecordDate;
	public double latitude;
	public double longitude;
    public FriendEntry(GetFriendListRequest owner, int friendAccountId,
                        boolean friendIsHidden, String lastRecordDate,
                        double latitude, double longitude) {
        this.owner = owner;
        this.friendAccountId = friendAccountId;
        this.friendIsHidden = friendIsHidden;
        this.lastRecordDate = lastRecordDate;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
