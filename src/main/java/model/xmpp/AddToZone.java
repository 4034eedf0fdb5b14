/*
 * Carries a zone-addition notice between two accounts as a Smack packet extension: sender and
 * receiver ids, a timestamp string, a latitude and longitude, a radius and a zone id. Values
 * arrive either through the seven-argument constructor or through the no-argument constructor
 * followed by setters. toXML then turns the current field values into one empty addToZone element
 * that holds every field as attribute text.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class AddToZone implements PacketExtension {
	
	private int receiverAccountId;
	private int senderAccountId;
	private String utcTimestamp;
	private float latitude;
	private float longitude;
	private int radius;
	private int zoneId;
	
	/**
	 * Every field starts at 0 or the empty string, so an instance serialised before any setter
	 * runs still writes all seven attributes, with texts such as "0" and "0.0".
	 */
	public AddToZone() {
		this.receiverAccountId = 0;
		this.senderAccountId = 0;
		this.utcTimestamp =  "";
		this.latitude =  0;
		this.longitude =  0;
		this.radius =  0;
		this.zoneId = 0;
	}
	
	/**
	 * Takes the sender id before the receiver id, the reverse of the field declaration order; both
	 * are plain ints, so swapped arguments compile without complaint and simply reverse the
	 * direction of the notice.
	 */
	public AddToZone(int senderAccountId, int receiverAccountId, String utcTimestamp, float latitude, float longitude, int radius, int zoneId) {
		
		this.senderAccountId = senderAccountId;
		this.receiverAccountId = receiverAccountId;
		this.utcTimestamp = utcTimestamp;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.zoneId =  zoneId;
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

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public float getLongitude() {
		return longitude;
	}

	public int getRadius() {	
		return radius;
	}

	public int getZoneId() {
		return zoneId;
	}
	
	@Override
	public String getElementName() {
		return "addToZone";
	}

	/**
	 * Smack pairs this namespace with the element name when it matches an incoming extension to a
	 * provider, so any provider for addToZone must be registered under the same pair.
	 */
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
		// Float.toString switches to scientific notation below 0.001, so a latitude of 0.0005f is
		// written as "5.0E-4"; Float.parseFloat still reads that form back.
		xml.attribute("latitude", String.valueOf(latitude));
		xml.attribute("longitude", String.valueOf(longitude));
		xml.attribute("radius", String.valueOf(radius));
		xml.attribute("zoneId", String.valueOf(zoneId));			
				
		xml.rightAngelBracket();
		xml.closeElement(getElementName());
		return xml;
	}
}
