/*
 * Plain holder for a map marker's id, name, address, coordinates and radius.
 */
package model;

public class Marker {
    public int id;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public int radius;
}
