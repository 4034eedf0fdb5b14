/*
 * Stand-in for aSmack's SmackAndroid (Android setup of Smack: DNS resolver and provider loading).
 * Smack 4.0.7 on this JVM needs neither: SmackConfiguration loads its configuration and providers
 * from its own jars, and common.XmppHandler names its host, so no DNS SRV lookup is made. init
 * loads that configuration up front.
 */
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

    public static void init(Context context) {
        SmackConfiguration.getVersion();
    }
}
