/*
 * Reports, as a Smack packet extension, the last chat id one account has seen from another. It
 * holds only three ints, filled by the constructor or by setters, and toXML writes them as
 * attributes of an empty chatStatus element.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class ChatStatus implements PacketExtension {
	
	private int receiverAccountId;
	private int senderAccountId;
	private int lastSeenChatId;
	
	public ChatStatus() {
		this.receiverAccountId = 0;
		this.senderAccountId = 0;
		this.lastSeenChatId = 0;
	}
	
	/**
	 * Order is sender, receiver, last seen chat id; all three are ints, so a swapped order still
	 * compiles.
	 */
	public ChatStatus(int senderAccountId, int receiverAccountId, int lastSeenChatId) {
		
		this.senderAccountId = senderAccountId;
		this.receiverAccountId = receiverAccountId;
		this.lastSeenChatId = lastSeenChatId;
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

	public int getLastSeenChatId() {
		return lastSeenChatId;
	}

	public void setLastSeenChatId(int lastSeenChatId) {
		this.lastSeenChatId = lastSeenChatId;
	}

	@Override
	public String getElementName() {
		return "chatStatus";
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
		xml.attribute("lastSeenChatId", String.valueOf(lastSeenChatId));
				
		xml.rightAngelBracket();
		xml.closeElement(getElementName());
		return xml;
	}
}
