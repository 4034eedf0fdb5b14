/*
 * Holds one record from the latest-records reply: server record id, account id, coordinates,
 * timestamp string, and major-point and offline flags.
 */
package app.api;

public class TrackRecordItem {
    final GetLatestTrackRecordRequest owner;
	public int recordId;
	public int accountId;
	public double latitude;
	public double longitude;
	public String trackAt;
	public boolean isMajorPoint;
	/**
	 * Records with this flag set are not written to the local history.
	 */
	public boolean isOfflineMode;
    public TrackRecordItem(GetLatestTrackRecordRequest owner, int recordId,
                      int accountId, double latitude, double longitude,
                      String trackAt, boolean isMajorPoint, boolean isOfflineMode) {
        this.owner = owner;
        this.recordId = recordId;
        this.accountId = accountId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.trackAt = trackAt;
        this.isMajorPoint = isMajorPoint;
        this.isOfflineMode = isOfflineMode;
    }
}
