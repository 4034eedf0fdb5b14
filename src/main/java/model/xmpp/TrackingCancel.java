/*
 * Tells another account, as a Smack packet extension, that tracking is cancelled; it carries only
 * the sender and receiver ids. toXML writes both as attributes of an empty trackingCancel element.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class TrackingCancel implements PacketExtension {
	
	private int receiverAccountId;
	private int senderAccountId;
	
	public TrackingCancel() {
		this.receiverAccountId = 0;
		this.senderAccountId = 0;
	}
	
	/**
	 * Takes the sender before the receiver; the body's assignment order does not matter.
	 */
	public TrackingCancel(int senderAccountId, int receiverAccountId) {
		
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
		return "trackingCancel";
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
