/*
 * Represents a selectable contact with id, name and timestamp; contacts sort alphabetically by
 * name ignoring case, and the timestamp's sign decides validity.
 */
package model;

import java.util.Locale;

public class Contact implements Comparable {
    private int id;
    private String name;
    private boolean selected;
    private long timestamp;

    public Contact(int id, String name, long timestamp) {
        this.id = id;
        this.name = name;
        this.selected = false;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    /**
     * Lowercases both names with the default locale before comparing, so Bob sorts before carl; a
     * null name on either side throws NullPointerException.
     */
    public int compareName(Contact another) {
        return this.getName().toLowerCase(Locale.getDefault()).compareTo(another.getName().toLowerCase(Locale.getDefault()));
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int compareTo(Object other) {
        return compareName((Contact) other);
    }

    /**
     * Any non-negative timestamp, including 0, counts as valid; -1 does not.
     */
    public boolean isValid() {
        return timestamp >= 0;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
