/*
 * Answers a tracking request as a Smack packet extension: ids, a timestamp string, an int
 * agreement value and a latitude and longitude. Values come from the six-argument constructor or
 * from setters. toXML writes all six as attributes of an empty trackingReply element.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class TrackingReply implements PacketExtension {

	private int receiverAccountId;
	private int senderAccountId;
	private String utcTimestamp;
	/**
	 * An int rather than a boolean, written as its decimal text with no range check, so a reader
	 * sees exactly the number that was set.
	 */
	private int toAgree;
	private float latitude;
	private float longitude;

	public TrackingReply() {
		this.receiverAccountId = 0;
		this.senderAccountId = 0;
		this.utcTimestamp = "";
		this.toAgree = 0;
		this.latitude = 0;
		this.longitude = 0;
	}

	/**
	 * The agreement value sits between the timestamp and the coordinates here, but toXML writes it
	 * after the coordinates; attribute order does not change how a reader looks up attributes,
	 * since it finds them by name.
	 */
	public TrackingReply(int senderAccountId, int receiverAccountId,
			String utcTimestamp, int toAgree, float latitude, float longitude) {

		this.receiverAccountId = receiverAccountId;
		this.senderAccountId = senderAccountId;
		this.utcTimestamp = utcTimestamp;
		this.toAgree = toAgree;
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

	public void setToAgree(int toAgree) {
		this.toAgree = toAgree;
	}

	public int getToAgree() {
		return toAgree;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	@Override
	public String getElementName() {
		return "trackingReply";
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
		xml.attribute("latitude", String.valueOf(latitude));
		xml.attribute("longitude", String.valueOf(longitude));
		xml.attribute("toAgree", String.valueOf(toAgree));

		xml.rightAngelBracket();
		xml.closeElement(getElementName());
		return xml;
	}
}
