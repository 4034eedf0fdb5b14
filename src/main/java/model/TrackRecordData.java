/*
 * Public-field record of one track point: the account, the coordinates, the trackAt time string,
 * and two flags marking a major point and a point recorded offline.
 */
package model;

/**
 * One own track point as uploaded by Track/AddTrackRecords.
 */
public class TrackRecordData {
    public int accountId;
    public double latitude;
    public double longitude;
    public String trackAt;
    public boolean isMajorPoint;
    public boolean isOfflineMode;

    public TrackRecordData(int accountId, double latitude, double longitude, String trackAt, boolean isMajorPoint, boolean isOfflineMode) {
        this.accountId = accountId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.trackAt = trackAt;
        this.isMajorPoint = isMajorPoint;
        this.isOfflineMode = isOfflineMode;
    }
}
