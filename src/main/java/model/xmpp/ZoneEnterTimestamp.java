/*
 * Reports, as a Smack packet extension, the time an account entered a zone: ids, a zone id, a
 * timestamp string, a record id, a chat id and the sender's nickname. There is only a no-argument
 * constructor, so each value must be put in with a setter before toXML is called. toXML writes all
 * seven fields as attributes of an empty zoneEnterTimestamp element.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class ZoneEnterTimestamp implements PacketExtension {
	
	private int receiverAccountId;
	private int senderAccountId;	
	private int zoneId;
	private String utcTimestamp;
	private int recordId;	
	private int chatId;	
	private String senderNickname;
	
	/**
	 * Defaults leave the nickname empty and every id 0, and toXML writes those as they stand, so a
	 * missed setter goes unnoticed in the output.
	 */
	public ZoneEnterTimestamp() {
		this.receiverAccountId = 0;
		this.senderAccountId = 0;
		this.zoneId =  0;
		this.utcTimestamp =  "";
		this.recordId =  0;
		this.chatId =  0;
		this.senderNickname =  "";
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
	
	public void setSenderNickname(String senderNickname) {
		this.senderNickname = senderNickname;
	}

	public String getUtcTimestamp() {
		return utcTimestamp;
	}
	
	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}
	
	public int getZoneId() {	
		return zoneId;	
	}
	
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	
	public int getRecordId() {	
		return recordId;	
	}
	
	public void setChatId(int chatId) {
		this.chatId = chatId;
	}
	
	public int getChatId() {	
		return chatId;	
	}
	
	public String getSenderNickname() {	
		return senderNickname;	
	}
	
	@Override
	public String getElementName() {
		return "zoneEnterTimestamp";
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
		xml.attribute("utcTimestamp", utcTimestamp);
		xml.attribute("recordId", String.valueOf(recordId));
		xml.attribute("chatId", String.valueOf(chatId));
		// The nickname is written as an attribute value, not as element content, so the builder's
		// attribute handling is what decides how characters in it are written.
		xml.attribute("senderNickname", senderNickname);				
				
		xml.rightAngelBracket();
		
		xml.closeElement(getElementName());
		return xml;
	}
}
