/*
 * Plain holder for a zone's id, name, type code and radius.
 */
package model;

public class ZoneInfo {
    public int id;
    public String name;
    public int zoneType;
    public int radius;
}
