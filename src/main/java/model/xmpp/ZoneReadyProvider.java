/*
 * Turns an incoming zoneReadyTimestamp element back into a ZoneReadyTimestamp. It reads the five
 * attributes that ZoneReadyTimestamp.toXML writes and puts them in through setters on a default
 * instance.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class ZoneReadyProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) {
		
		ZoneReadyTimestamp zoneReadyTimestamp = new ZoneReadyTimestamp();
		
		// Integer.parseInt throws NumberFormatException if an id attribute is absent, because then
		// the parser returns null, or if it is not a decimal integer; the two string attributes
		// are taken as they are and may be null.
		int senderAccountId = Integer.parseInt(parser.getAttributeValue("", "senderAccountId"));
		int receiverAccountId = Integer.parseInt(parser.getAttributeValue("", "receiverAccountId"));
		String utcTimestamp = parser.getAttributeValue("", "utcTimestamp");
		int zoneId = Integer.parseInt(parser.getAttributeValue("", "zoneId"));
		String senderNickname = parser.getAttributeValue("", "senderNickname");
		
		zoneReadyTimestamp.setSenderAccountId(senderAccountId);
		zoneReadyTimestamp.setReceiverAccountId(receiverAccountId);  
		zoneReadyTimestamp.setUtcTimestamp(utcTimestamp);
		// Setting all five fields means a round trip through toXML and this method gives back
		// equal field values.
		zoneReadyTimestamp.setZoneId(zoneId);
		zoneReadyTimestamp.setSenderNickname(senderNickname);
		
		return zoneReadyTimestamp;
	}

}
