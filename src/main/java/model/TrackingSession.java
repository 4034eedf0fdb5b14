/*
 * Tracks one session's arrival and departure flags, timestamp, accuracy, location and an active
 * flag. getStatus folds flags, recency and accuracy into a rank from 0 to 4, and compareTo sorts
 * by that rank, newest first within a rank.
 */
package model;

import com.google.android.gms.maps.model.LatLng;

public class TrackingSession implements Comparable {
    private boolean active;
    private int id;
    private String name;
    private long timestamp;
    private float accuracy;
    private boolean arrived;
    private boolean departed;
    private LatLng location;

    public TrackingSession(int id, String name, long timestamp, float accuracy, LatLng location) {
        this.id = id;
        this.name = name;
        this.timestamp = timestamp;
        this.accuracy = accuracy;
        this.arrived = true;
        this.departed = true;
        this.location = location;
    }

    /**
     * Accuracy -1 stands for no known accuracy and keeps getStatus off rank 0; timestamp stays 0
     * and location null.
     */
    public TrackingSession(int id, String name) {
        this.id = id;
        this.name = name;
        this.accuracy = -1;
        this.arrived = false;
        this.departed = false;
    }

    public TrackingSession(int id, String name, boolean arrived,
                           boolean departed) {
        this.id = id;
        this.name = name;
        this.accuracy = -1;
        this.arrived = arrived;
        this.departed = departed;
    }

    /**
     * Lower ranks come first; on equal rank the later timestamp wins, e.g. rank-1 sessions at 500
     * and 900 put 900 first.
     */
    public int compareStatus(TrackingSession another) {
        if (this.getStatus() == another.getStatus())
            return Long.compare(another.getTimestamp(), this.getTimestamp());
        return this.getStatus() - another.getStatus();
    }

    public String getName() {
        return name;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getAccuracy() {
        return accuracy;
    }

    /**
     * Both flags give 0 only when recent with accuracy not -1, else 1; departed only gives 2,
     * arrived only 3, neither 4.
     */
    public int getStatus() {
        if (arrived && departed) {
            if (isRecent() && accuracy != -1) // within the last day
                return 0;
            else
                return 1;
        } else if (!arrived && departed) {
            return 2;
        } else if (arrived && !departed) {
            return 3;
        } else
            return 4;
    }

    /**
     * True within the last 24 hours; 24 * 3600 * 1000 is 86,400,000, which fits in an int.
     */
    public boolean isRecent() {
        return (System.currentTimeMillis() - (24 * 3600 * 1000)) < timestamp;
    }

    public LatLng getLocation() {
        return location;
    }

    public boolean isActive() {
        return active;
    }

    public int getId() {
        return id;
    }

    @Override
    public int compareTo(Object other) {
        return compareStatus((TrackingSession) other);
    }
}
