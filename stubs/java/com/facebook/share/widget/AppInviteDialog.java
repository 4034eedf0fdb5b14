/*
 * Stand-in for the Facebook SDK's AppInviteDialog. The real SDK (facebook-android-sdk 4.20.0)
 * cannot run here: its dialogs work only after FacebookSdk.sdkInitialize, which reports the install
 * to and fetches settings from Facebook's servers (no such network here), and whose advertising-id
 * lookup fails under Robolectric. An invite needs the Facebook app or Facebook's web dialog, neither
 * of which this machine has (and Facebook has ended app invites), so the dialog cannot show.
 */
package com.facebook.share.widget;

import android.support.v4.app.Fragment;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    public static boolean canShow() {
        return false;
    }

    public static void show(Fragment fragment, AppInviteContent content) {
        throw new IllegalStateException("App invites cannot be shown: canShow() is false");
    }
}
