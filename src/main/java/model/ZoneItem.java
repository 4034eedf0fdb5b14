/*
 * Describes a selectable zone with id, name, center, radius and address; the name and selection
 * can change after construction, and zones sort by id in descending order.
 */
package model;

import com.google.android.gms.maps.model.LatLng;

public class ZoneItem implements Comparable {
    private int id;
    private String name;
    private LatLng location;
    private float radius;
    private String address;
    private boolean selected;

    /**
     * Every new zone starts unselected.
     */
    public ZoneItem(int id, String name, LatLng location, float radius, String address) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.radius = radius;
        this.address = address;
        this.selected = false;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns another's id minus this id, so higher ids come first; e.g. ids 3 and 7 put 7 ahead.
     */
    public int compareId(ZoneItem another) {
        return another.id - this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    public int compareTo(Object other) {
        return compareId((ZoneItem) other);
    }

    public float getRadius() {
        return radius;
    }

    public String getAddress() {
        return address;
    }

    public boolean isSelected() {
        return selected;
    }
}
