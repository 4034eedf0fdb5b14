/*
 * Holds one activity entry with id, title, timestamp and read flag, sortable by timestamp through
 * compareTo.
 */
package model;

public class ActivityItem implements Comparable {
    private int id;
    private String title;
    private long timestamp;
    private boolean read;

    public ActivityItem(int id, String title, long timestamp) {
        this.id = id;
        this.title = title;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns another's timestamp minus this one, so later timestamps sort first; gaps at or
     * beyond the int range collapse to 1 or -1, e.g. this 0 and another 5,000,000,000 gives 1,
     * while a 1,000 gap stays 1,000.
     */
    public int compareTimestamp(ActivityItem another) {
        if (another.timestamp - this.timestamp >= Integer.MAX_VALUE)
            return 1;
        else if (another.timestamp - this.timestamp <= -Integer.MAX_VALUE)
            return -1;
        else
            return (int) (another.timestamp - this.timestamp);
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int compareTo(Object other) {
        return compareTimestamp((ActivityItem) other);
    }

    public boolean isRead() {
        return read;
    }
}
