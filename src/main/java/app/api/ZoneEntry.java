/*
 * Holds one zone parsed from a zone list reply, together with the ZoneListTask that read it.
 */
package app.api;

public class ZoneEntry
{
	final ZoneListTask owner;

	public int zoneId;
	public int accountId;
	public String zoneName;
	public double centerLatitude;
	public double centerLongitude;
	/**
	 * Radius in whole meters, as the server sends it.
	 */
	public int radiusInMeter;

	public ZoneEntry(ZoneListTask owner, int zoneId, int accountId, String zoneName, double centerLatitude, double centerLongitude, int radiusInMeter)
	{
		this.owner = owner;
		this.zoneId = zoneId;
		this.accountId = accountId;
		this.zoneName = zoneName;
		this.centerLatitude = centerLatitude;
		this.centerLongitude = centerLongitude;
		this.radiusInMeter = radiusInMeter;
	}
}
