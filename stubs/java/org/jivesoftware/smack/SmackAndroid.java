/*
 * Stand-in for aSmack's SmackAndroid (Android setup of Smack: DNS resolver, provider loading and the
 * debugger that prints to the log). Smack 4.0.7 on this JVM needs no DNS resolver or provider
 * setup: SmackConfiguration loads its configuration and providers from its own jars, and
 * common.XmppHandler names its host, so no DNS SRV lookup is made. init loads that configuration
 * up front and picks Smack's ConsoleDebugger, which prints to the log, over its window debugger.
 */
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

    public static void init(Context context) {
        System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
        SmackConfiguration.getVersion();
    }
}
