/*
 * Checks that a ZoneReadyTimestamp written by toXML is read back by ZoneReadyProvider with each
 * field unchanged.
 */
package model.xmpp;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@RunWith(RobolectricTestRunner.class)
public class PacketExtensionTest {

    @Test
    public void zoneReadyTimestampSurvivesItsProvider() throws Exception {
        ZoneReadyTimestamp sent = new ZoneReadyTimestamp();
        sent.setSenderAccountId(7);
        sent.setReceiverAccountId(9);
        sent.setZoneId(3);
        sent.setUtcTimestamp("2026-12-16T10:00:00");
        // The nickname holds an ampersand and angle brackets, so the round trip passes only if the
        // XML is escaped on writing and unescaped on reading.
        sent.setSenderNickname("Ann & <Bo>");

        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(sent.toXML().toString()));
        // One next() moves the parser from the document start onto the extension's start tag,
        // which is the position the provider is handed.
        parser.next();
        ZoneReadyTimestamp read = (ZoneReadyTimestamp) new ZoneReadyProvider().parseExtension(parser);

        assertEquals(7, read.getSenderAccountId());
        assertEquals(9, read.getReceiverAccountId());
        assertEquals(3, read.getZoneId());
        assertEquals("2026-12-16T10:00:00", read.getUtcTimestamp());
        assertEquals("Ann & <Bo>", read.getSenderNickname());
    }
}
