/*
 * Sends one account's current position to another as a Smack packet extension: ids, a timestamp
 * string, latitude, longitude and a record id. There is only a no-argument constructor, so every
 * value must be put in with a setter before toXML is called, or the default goes out instead.
 * toXML writes all six fields as attributes of an empty currentLocation element.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class CurrentLocation implements PacketExtension {
	
	private int receiverAccountId;
	private int senderAccountId;
	private String utcTimestamp;
	private float latitude;
	private float longitude;
	private int recordId;
	
	/**
	 * Defaults mean an unset position is written as latitude "0.0" and longitude "0.0", which a
	 * reader cannot tell apart from a real point at those coordinates.
	 */
	public CurrentLocation() {
		this.receiverAccountId = 0;
		this.senderAccountId = 0;
		this.utcTimestamp =  "";
		this.latitude =  0;
		this.longitude =  0;
		this.recordId =  0;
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

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	
	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public int getRecordId() {
		return recordId;
	}

	@Override
	public String getElementName() {
		return "currentLocation";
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
		// Float.toString gives the shortest text that reads back to the same float; a float keeps
		// only about seven significant digits, so finer detail in a coordinate is already gone
		// before this point.
		xml.attribute("latitude", String.valueOf(latitude));
		xml.attribute("longitude", String.valueOf(longitude));
		xml.attribute("recordId", String.valueOf(recordId));			
				
		xml.rightAngelBracket();
		xml.closeElement(getElementName());
		return xml;
	}
}
