/*
 * Builds a TrackedLocation extension from the current start tag's attributes: sender and receiver
 * ids, UTC timestamp, latitude and longitude.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class TrackingMajorPointProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) {
        PacketExtension packetExtension = new TrackedLocation();
        TrackedLocation trackedLocation;

        int senderAccountId;
        int receiverAccountId;
        String utcTimestamp;
        float latitude;
        float longitude;

        senderAccountId = Integer.parseInt(parser.getAttributeValue("",
                "senderAccountId"));
        receiverAccountId = Integer.parseInt(parser.getAttributeValue("",
                "receiverAccountId"));
        // The timestamp is stored as the raw string without parsing or checks.
        utcTimestamp = parser.getAttributeValue("", "utcTimestamp");
        // Coordinates are parsed to float; a missing one makes Float.parseFloat throw
        // NullPointerException, a malformed one NumberFormatException.
        latitude = Float.parseFloat(parser.getAttributeValue("", "latitude"));
        longitude = Float.parseFloat(parser.getAttributeValue("", "longitude"));

        // The cast cannot fail since the object was created as TrackedLocation.
        trackedLocation = (TrackedLocation) packetExtension;
        trackedLocation.setSenderAccountId(senderAccountId);
        trackedLocation.setReceiverAccountId(receiverAccountId);
        trackedLocation.setUtcTimestamp(utcTimestamp);
        trackedLocation.setLatitude(latitude);
        trackedLocation.setLongitude(longitude);

        return trackedLocation;
    }
}
