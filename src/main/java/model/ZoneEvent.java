/*
 * Plain record of one zone event: ids, name, UTC timestamp string and action.
 */
package model;

public class ZoneEvent {
    public int id;
    public int zoneId;
    public String name;
    public String utcTimestamp;
    public String action;
}
