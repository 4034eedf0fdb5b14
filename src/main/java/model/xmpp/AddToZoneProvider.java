/*
 * Builds an AddToZone extension from the attributes of the current start tag: sender and receiver
 * account ids, UTC timestamp, coordinates, radius and zone id. Only attributes are read, so the
 * parser's position is left unchanged.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class AddToZoneProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) {
        PacketExtension packetExtension = new AddToZone();
        AddToZone addToZone;

        int senderAccountId;
        int receiverAccountId;
        String utcTimestamp;
        float latitude;
        float longitude;
        int radius;
        int zoneId;

        // Attributes are looked up with an empty namespace; a missing numeric attribute yields
        // null and Integer.parseInt(null) throws NumberFormatException, aborting the parse.
        senderAccountId = Integer.parseInt(parser.getAttributeValue("",
                "senderAccountId"));
        receiverAccountId = Integer.parseInt(parser.getAttributeValue("",
                "receiverAccountId"));
        utcTimestamp = parser.getAttributeValue("",
                "utcTimestamp");
        // Coordinates are parsed to float, keeping about seven significant digits.
        latitude = Float.parseFloat(parser.getAttributeValue("",
                "latitude"));
        longitude = Float.parseFloat(parser.getAttributeValue("",
                "longitude"));
        radius = Integer.parseInt(parser.getAttributeValue("",
                "radius"));
        zoneId = Integer.parseInt(parser.getAttributeValue("",
                "zoneId"));

        // This cast cannot fail because the object was created as AddToZone above.
        addToZone = (AddToZone) packetExtension;
        addToZone.setSenderAccountId(senderAccountId);
        addToZone.setReceiverAccountId(receiverAccountId);
        addToZone.setUtcTimestamp(utcTimestamp);
        addToZone.setLatitude(latitude);
        addToZone.setLongitude(longitude);
        addToZone.setRadius(radius);
        addToZone.setZoneId(zoneId);

        return addToZone;
    }
}
