/*
 * Carries a chat message between two accounts as a Smack packet extension: account ids, a
 * timestamp string, a chat type, a chat id, a duplicated-message flag and the message text. All
 * fields but the text go out as attributes; the text goes out as the element body, so toXML yields
 * a chat element whose content is the message. Instances are filled either by the seven-argument
 * constructor or by the no-argument constructor and setters, and toXML reads whatever the fields
 * hold when it is called.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class ChatExtension implements PacketExtension {
	
	private int receiverAccountId;
	private int senderAccountId;
	private String text;
	private String utcTimestamp;
	private String chatType;
	private int chatId;
	private boolean duplicatedMessage;
	
	/**
	 * Defaults give a message with ids 0, empty text and the flag false, which toXML writes as an
	 * empty chat element with duplicatedMessage "false".
	 */
	public ChatExtension() {
		this.receiverAccountId = 0;
		this.senderAccountId = 0;
		this.text =  "";
		this.utcTimestamp =  "";
		this.chatType =  "";
		this.chatId =  0;
		this.duplicatedMessage = false;
	}
	
	/**
	 * Sender comes before receiver here, while the fields list the receiver first; keep this order
	 * when passing ids positionally.
	 */
	public ChatExtension(int senderAccountId, int receiverAccountId, String text, String utcTimestamp, String chatType, int chatId, boolean duplicatedMessage) {
		
		this.senderAccountId = senderAccountId;
		this.receiverAccountId = receiverAccountId;
		this.text = text;
		this.utcTimestamp = utcTimestamp;
		this.chatType =  chatType;
		this.chatId =  chatId;
		this.duplicatedMessage = duplicatedMessage;
	}
	
	public int getReceiverAccountId() {
		return receiverAccountId;
	}

	public void setUtcTimestamp(String utcTimestamp) {
		this.utcTimestamp = utcTimestamp;
	}

	public void setDuplicatedMessage(boolean duplicatedMessage) {
		this.duplicatedMessage = duplicatedMessage;
	}

	public void setReceiverAccountId(int receiverAccountId) {
		this.receiverAccountId = receiverAccountId;
	}

	public int getSenderAccountId() {
		return senderAccountId;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	public void setSenderAccountId(int senderAccountId) {
		this.senderAccountId = senderAccountId;	
	}
	
	public String getUtcTimestamp() {
		return utcTimestamp;
	}

	public void setChatId(int chatId) {
		this.chatId = chatId;
	}
	
	public void setText(String text) {
		this.text = text;
	}

	public String getChatType() {
		return chatType;
	}

	public int getChatId() {
		return chatId;
	}

	public String getText() {	
		return text;
	}

	public boolean getDuplicatedMessage() {
		return duplicatedMessage;
	}
	
	@Override
	public String getElementName() {
		return "chat";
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
		xml.attribute("chatType", chatType);
		xml.attribute("chatId", String.valueOf(chatId));
		// String.valueOf on a boolean gives exactly "true" or "false", so a reader can decode the
		// flag with Boolean.parseBoolean.
		xml.attribute("duplicatedMessage", String.valueOf(duplicatedMessage));			
				
		xml.rightAngelBracket();
		// The text is the only content between the tags, so a reader must take the body from the
		// element text; it is escaped so that '<' or '&' in it keeps the stream well-formed.
		xml.escape(text);
		xml.closeElement(getElementName());
		return xml;
	}
}
