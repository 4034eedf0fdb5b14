/*
 * Tells another account, as a Smack packet extension, that it is removed from a zone: ids, a zone
 * id and a timestamp string. Values come from the four-argument constructor or from setters. toXML
 * writes all four as attributes of an empty removeFromZone element.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class RemoveFromZone implements PacketExtension {
	
	private int receiverAccountId;
	private int senderAccountId;
	private int zoneId;
	private String utcTimestamp;
	
	public RemoveFromZone() {
		this.receiverAccountId = 0;
		this.senderAccountId = 0;
		this.zoneId =  0;
		this.utcTimestamp =  "";
	}
	
	/**
	 * Here the zone id comes before the timestamp, whereas AddToZone takes its zone id last;
	 * callers moving between the two must not carry one argument order over to the other.
	 */
	public RemoveFromZone(int senderAccountId, int receiverAccountId, int zoneId, String utcTimestamp) {
		
		this.receiverAccountId = receiverAccountId;
		this.senderAccountId = senderAccountId;
		this.zoneId = zoneId;
		this.utcTimestamp = utcTimestamp;
	}
	
	public int getReceiverAccountId() {
		return receiverAccountId;
	}

	public void setUtcTimestamp(String utcTimestamp) {
		this.utcTimestamp = utcTimestamp;
	}

	public void setReceiverAccountId(int receiverAccountId) {
		this.receiverAccountId = receiverAccountId;
	}

	public int getSenderAccountId() {
		return senderAccountId;
	}

	public void setSenderAccountId(int senderAccountId) {
		this.senderAccountId = senderAccountId;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;	
	}
	
	public String getUtcTimestamp() {
		return utcTimestamp;
	}

	@Override
	public String getElementName() {
		return "removeFromZone";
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
		xml.attribute("zoneId", String.valueOf(zoneId));
		// The timestamp goes through String.valueOf(Object), so a null timestamp is written as the
		// four-letter text "null" rather than being left out.
		xml.attribute("utcTimestamp", String.valueOf(utcTimestamp));		
				
		xml.rightAngelBracket();
		xml.closeElement(getElementName());
		return xml;
	}
}
