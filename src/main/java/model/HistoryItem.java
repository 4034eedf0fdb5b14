package model;

import com.google.android.gms.maps.model.LatLng;

import common.DateTimeUtils;

/**
 * A received location or zone arrival shown in a friend's location history. The title is the
 * address text; timestamp is ISO UTC.
 */
public class HistoryItem {
    private int id;
    private LatLng position;
    private String title;
    private String timestamp;
    private boolean selected;

    public HistoryItem(int id, LatLng position, String title, String timestamp) {
        this.id = id;
        this.position = position;
        this.title = title;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return title;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public long getTime() {
        return DateTimeUtils.parseIsoToMillis(timestamp);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
