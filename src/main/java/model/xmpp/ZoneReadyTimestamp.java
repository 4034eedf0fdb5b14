/*
 * Reports, as a Smack packet extension, a zone-ready event: sender and receiver ids, a zone id, a
 * timestamp string and the sender's nickname. It has only a no-argument constructor and setters,
 * which is exactly how ZoneReadyProvider rebuilds it from parsed attributes. toXML writes the five
 * fields as attributes of an empty zoneReadyTimestamp element, and the provider reads those same
 * five names back.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class ZoneReadyTimestamp implements PacketExtension {

	private int receiverAccountId;
	private int senderAccountId;
	private int zoneId;
	private String utcTimestamp;
	private String senderNickname;

	/**
	 * An instance parsed from an element that lacks a string attribute gets null from the
	 * provider, which replaces this empty-string default.
	 */
	public ZoneReadyTimestamp() {
		this.receiverAccountId = 0;
		this.senderAccountId = 0;
		this.zoneId = 0;
		this.utcTimestamp = "";
		this.senderNickname = "";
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
	
	public void setSenderNickname(String senderNickname) {
		this.senderNickname = senderNickname;
	}

	public void setSenderAccountId(int senderAccountId) {
		this.senderAccountId = senderAccountId;
	}

	public String getUtcTimestamp() {
		return utcTimestamp;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}
	
	public String getSenderNickname() {
		return senderNickname;
	}

	public int getZoneId() {
		return zoneId;
	}

	@Override
	public String getElementName() {
		return "zoneReadyTimestamp";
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
		xml.attribute("senderNickname", senderNickname);

		xml.rightAngelBracket();
		xml.closeElement(getElementName());
		return xml;
	}
}
