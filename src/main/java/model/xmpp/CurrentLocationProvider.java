/*
 * Builds a CurrentLocation extension from the current start tag's attributes: sender and receiver
 * ids, UTC timestamp, latitude, longitude and record id, leaving the parser where it is.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class CurrentLocationProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) {
        PacketExtension packetExtension = new CurrentLocation();
        CurrentLocation currentLocation;

        int senderAccountId;
        int receiverAccountId;
        String utcTimestamp;
        float latitude;
        float longitude;
        int recordId;

        senderAccountId = Integer.parseInt(parser.getAttributeValue("",
                "senderAccountId"));
        receiverAccountId = Integer.parseInt(parser.getAttributeValue("",
                "receiverAccountId"));
        // The timestamp is kept as the raw string and is null if the attribute is absent.
        utcTimestamp = parser.getAttributeValue("",
                "utcTimestamp");
        // Float.parseFloat throws NullPointerException for a missing coordinate and
        // NumberFormatException for a malformed one.
        latitude = Float.parseFloat(parser.getAttributeValue("",
                "latitude"));
        longitude = Float.parseFloat(parser.getAttributeValue("",
                "longitude"));
        recordId = Integer.parseInt(parser.getAttributeValue("", "recordId"));

        // The cast matches the CurrentLocation created at the top, so it cannot fail.
        currentLocation = (CurrentLocation) packetExtension;
        currentLocation.setSenderAccountId(senderAccountId);
        currentLocation.setReceiverAccountId(receiverAccountId);
        currentLocation.setUtcTimestamp(utcTimestamp);
        currentLocation.setLatitude(latitude);
        currentLocation.setLongitude(longitude);
        currentLocation.setRecordId(recordId);

        return currentLocation;
    }
}
