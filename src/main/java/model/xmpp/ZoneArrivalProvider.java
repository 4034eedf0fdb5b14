/*
 * Turns the current start tag's attributes into a ZoneEnterTimestamp: sender and receiver ids, UTC
 * timestamp, record, chat and zone ids, and the sender's nickname. Attributes are looked up by
 * name, so their order in the XML does not matter.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/*
 * Parses a zone arrival packet extension.
 */
public class ZoneArrivalProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) {
        PacketExtension packetExtension = new ZoneEnterTimestamp();
        ZoneEnterTimestamp zoneEnterTimestamp;

        int senderAccountId;
        int receiverAccountId;
        String utcTimestamp;
        int recordId;
        int chatId;
        int zoneId;
        String senderNickname;

        senderAccountId = Integer.parseInt(parser.getAttributeValue("",
                "senderAccountId"));
        receiverAccountId = Integer.parseInt(parser.getAttributeValue("",
                "receiverAccountId"));
        // The timestamp and nickname stay raw strings and become null when their attributes are
        // absent.
        utcTimestamp = parser.getAttributeValue("", "utcTimestamp");
        // Each numeric id must be a decimal integer; any missing or malformed one throws
        // NumberFormatException and aborts the parse.
        recordId = Integer.parseInt(parser.getAttributeValue("", "recordId"));
        chatId = Integer.parseInt(parser.getAttributeValue("", "chatId"));
        senderNickname = parser.getAttributeValue("", "senderNickname");
        zoneId = Integer.parseInt(parser.getAttributeValue("",
                "zoneId"));

        // The cast cannot fail since the object was created as ZoneEnterTimestamp.
        zoneEnterTimestamp = (ZoneEnterTimestamp) packetExtension;
        zoneEnterTimestamp.setSenderAccountId(senderAccountId);
        zoneEnterTimestamp.setReceiverAccountId(receiverAccountId);
        zoneEnterTimestamp.setUtcTimestamp(utcTimestamp);
        zoneEnterTimestamp.setRecordId(recordId);
        zoneEnterTimestamp.setChatId(chatId);
        zoneEnterTimestamp.setSenderNickname(senderNickname);
        zoneEnterTimestamp.setZoneId(zoneId);

        return zoneEnterTimestamp;
    }
}
