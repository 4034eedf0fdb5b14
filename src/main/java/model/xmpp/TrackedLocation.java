/*
 * Sends a tracked account's position to another account as a Smack packet extension: ids, a
 * timestamp string, latitude and longitude. Values come from the five-argument constructor or from
 * the no-argument constructor and setters. toXML writes all five as attributes of an empty
 * trackedLocation element. It has the same fields as CurrentLocation except the record id, and a
 * different element name, so a reader decides which of the two kinds of update it received by the
 * element name alone.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class TrackedLocation implements PacketExtension {

	private int receiverAccountId;
	private int senderAccountId;
	private String utcTimestamp;
	private float latitude;
	private float longitude;

	/**
	 * Until the setters run, the position is 0.0, 0.0 and the timestamp is empty, and toXML writes
	 * those values as they are.
	 */
	public TrackedLocation() {
		this.receiverAccountId = 0;
		this.senderAccountId = 0;
		this.utcTimestamp = "";
		this.latitude = 0;
		this.longitude = 0;
	}

	/**
	 * Order is sender, receiver, timestamp, latitude, longitude; latitude and longitude are both
	 * floats, so swapping them compiles without complaint.
	 */
	public TrackedLocation(int senderAccountId, int receiverAccountId,
			String utcTimestamp, float latitude, float longitude) {

		this.receiverAccountId = receiverAccountId;
		this.senderAccountId = senderAccountId;
		this.utcTimestamp = utcTimestamp;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getReceiverAccountId() {
		return receiverAccountId;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setReceiverAccountId(int receiverAccountId) {
		this.receiverAccountId = receiverAccountId;
	}

	public void setUtcTimestamp(String utcTimestamp) {
		this.utcTimestamp = utcTimestamp;
	}

	public int getSenderAccountId() {
		return senderAccountId;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setSenderAccountId(int senderAccountId) {
		this.senderAccountId = senderAccountId;
	}

	public String getUtcTimestamp() {
		return utcTimestamp;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	@Override
	public String getElementName() {
		return "trackedLocation";
	}

	@Override
	public String getNamespace() {
		return "";
	}

	@Override
	public CharSequence toXML() {

		XmlStringBuilder xml = new XmlStringBuilder();

		xml.halfOpenElement(getElementName());

		xml.attribute("senderAccountId", String.valueOf(senderAccountId));
		xml.attribute("receiverAccountId", String.valueOf(receiverAccountId));
		xml.attribute("utcTimestamp", utcTimestamp);
		// A value such as 48.13f is written as "48.13", but one below 0.001 in size, such as
		// 0.0002f, becomes "2.0E-4" through Float.toString.
		xml.attribute("latitude", String.valueOf(latitude));
		xml.attribute("longitude", String.valueOf(longitude));

		xml.rightAngelBracket();
		xml.closeElement(getElementName());
		return xml;
	}
}
