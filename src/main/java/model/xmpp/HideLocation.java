/*
 * Tells another account, as a Smack packet extension, whether the sender's location is hidden. It
 * stores the flag as an int rather than a boolean and writes it, with the ids and timestamp, as
 * attributes of an empty hideLocation element. Values come from the four-argument constructor or
 * from setters.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class HideLocation implements PacketExtension {
	
	private int receiverAccountId;
	private int senderAccountId;
	private String utcTimestamp;
	/**
	 * Held as an int, so any value can be stored; toXML writes it as its decimal text, with no
	 * check that it is 0 or 1.
	 */
	private int hidden;
	
	public HideLocation() {
		this.receiverAccountId = 0;
		this.senderAccountId = 0;
		this.utcTimestamp =  "";
		this.hidden =  0;
	}
	
	/**
	 * Parameters are sender, receiver, timestamp, flag, although the body assigns the receiver
	 * first; the assignment order has no effect.
	 */
	public HideLocation(int senderAccountId, int receiverAccountId, String utcTimestamp, int hidden) {
		
		this.receiverAccountId = receiverAccountId;
		this.senderAccountId = senderAccountId;
		this.utcTimestamp = utcTimestamp;
		this.hidden = hidden;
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

	public void setHidden(int hidden) {
		this.hidden = hidden;
	}
	
	public int getHidden() {
		return hidden;	
	}
	
	@Override
	public String getElementName() {
		return "hideLocation";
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
		// The flag goes out under the attribute name isHidden, not hidden, so a reader must look
		// up isHidden; a hidden value of 1 appears as the text "1".
		xml.attribute("isHidden", String.valueOf(hidden));				
				
		xml.rightAngelBracket();
		xml.closeElement(getElementName());
		return xml;
	}
}
