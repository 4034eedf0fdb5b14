/*
 * Plain holder for one location sample of an account and a friend account: coordinates, timestamp,
 * and enabled and visible flags, tied to the GetTrackRecordRequest that created it.
 */
package app.api;

public class LocationRecord {

    public LocationRecord(GetTrackRecordRequest owner, int accountId, int friendAccountId,
                          double latitude, double longitude, String utcTimestamp,
                          boolean isEnabled, boolean isVisible) {
        this.owner = owner;
        this.accountId = accountId;
        this.friendAccountId = friendAccountId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.utcTimestamp = utcTimestamp;
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
    }

    public int accountId;
    public int friendAccountId;
    public double latitude;
    public double longitude;
    public String utcTimestamp;
    public boolean isEnabled;
    public boolean isVisible;

    /**
     * Set once in the constructor and final afterwards.
     */
    final GetTrackRecordRequest owner;
}
