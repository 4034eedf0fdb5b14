/*
 * Plain holder for a waypoint's id, name, address, description and coordinates.
 */
package model;

public class Waypoint {
    public int id;
    public String name;
    public String address;
    public String description;
    public double latitude;
    public double longitude;
}
