/*
 * Tells another account, as a Smack packet extension, that tracking has stopped; it carries only
 * the sender and receiver ids. toXML writes both as attributes of an empty trackingStop element.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class TrackingStop implements PacketExtension {
	
	private int receiverAccountId;
	private int senderAccountId;
	
	public TrackingStop() {
		this.receiverAccountId = 0;
		this.senderAccountId = 0;
	}
	
	/**
	 * Sender comes first among the parameters; the order of the two assignments has no effect.
	 */
	public TrackingStop(int senderAccountId, int receiverAccountId) {
		
		this.receiverAccountId = receiverAccountId;
		this.senderAccountId = senderAccountId;
	}
	
	public int getReceiverAccountId() {
		return receiverAccountId;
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

	@Override
	public String getElementName() {
		return "trackingStop";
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
		
		xml.rightAngelBracket();
		xml.closeElement(getElementName());
		return xml;
	}
}
