/*
 * Asks another account, as a Smack packet extension, to refresh its location; it carries only the
 * sender and receiver ids. toXML writes them as the two attributes of an empty refreshLocation
 * element.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class RefreshLocation implements PacketExtension {
	
	private int receiverAccountId;
	private int senderAccountId;
	
	public RefreshLocation() {
		this.receiverAccountId = 0;
		this.senderAccountId = 0;
	}
	
	/**
	 * Sender comes first in the parameters although the body sets the receiver first; only the
	 * parameter order matters to callers.
	 */
	public RefreshLocation(int senderAccountId, int receiverAccountId) {
		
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
		return "refreshLocation";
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
