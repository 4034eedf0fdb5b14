/*
 * Plain holder for a place marker's id, name, type and coordinates.
 */
package model;

public class PlaceMarker {
    public int id;
    public String name;
    public int type;
    public double latitude;
    public double longitude;
}
