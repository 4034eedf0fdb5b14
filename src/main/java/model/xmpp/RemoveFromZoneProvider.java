/*
 * Builds a RemoveFromZone extension from the current start tag's attributes: sender and receiver
 * account ids, zone id and UTC timestamp, without advancing the parser.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/*
 * Parses a remove-from-zone packet extension.
 */
public class RemoveFromZoneProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) {
        PacketExtension packetExtension = new RemoveFromZone();
        RemoveFromZone removeFromZone;

        int senderAccountId;
        int receiverAccountId;
        int zoneId;
        String utcTimestamp;

        senderAccountId = Integer.parseInt(parser.getAttributeValue("",
                "senderAccountId"));
        receiverAccountId = Integer.parseInt(parser.getAttributeValue("",
                "receiverAccountId"));
        // A missing or malformed zone id throws NumberFormatException before the timestamp is even
        // read.
        zoneId = Integer.parseInt(parser.getAttributeValue("",
                "zoneId"));
        // Kept as an unparsed string; an absent attribute leaves it null.
        utcTimestamp = parser.getAttributeValue("", "utcTimestamp");

        removeFromZone = (RemoveFromZone) packetExtension;
        removeFromZone.setSenderAccountId(senderAccountId);
        removeFromZone.setReceiverAccountId(receiverAccountId);
        removeFromZone.setZoneId(zoneId);
        removeFromZone.setUtcTimestamp(utcTimestamp);

        return removeFromZone;
    }
}
