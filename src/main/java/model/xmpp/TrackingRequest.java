/*
 * Asks another account, as a Smack packet extension, to allow tracking; it carries the sender and
 * receiver ids and a timestamp string. Values come from the three-argument constructor or from
 * setters. toXML writes the three as attributes of an empty trackingRequest element.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class TrackingRequest implements PacketExtension {
	
	private int receiverAccountId;
	private int senderAccountId;
	private String utcTimestamp;
	
	/**
	 * An instance left at its defaults serialises with both ids "0" and an empty timestamp.
	 */
	public TrackingRequest() {
		this.receiverAccountId = 0;
		this.senderAccountId = 0;
		this.utcTimestamp =  "";
	}
	
	/**
	 * Order is sender, receiver, timestamp; the two ids are both ints, so passing them the other
	 * way round compiles and simply reverses who asks whom.
	 */
	public TrackingRequest(int senderAccountId, int receiverAccountId, String utcTimestamp) {
		
		this.receiverAccountId = receiverAccountId;
		this.senderAccountId = senderAccountId;
		this.utcTimestamp = utcTimestamp;
	}
	
	public int getReceiverAccountId() {
		return receiverAccountId;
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

	public void setSenderAccountId(int senderAccountId) {
		this.senderAccountId = senderAccountId;	
	}
	
	public String getUtcTimestamp() {
		return utcTimestamp;
	}

	@Override
	public String getElementName() {
		return "trackingRequest";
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
		// The timestamp is passed through unchanged, so its format is whatever the caller
		// supplied.
		xml.attribute("utcTimestamp", utcTimestamp);			
				
		xml.rightAngelBracket();
		xml.closeElement(getElementName());
		return xml;
	}
}
