/*
 * Stand-in for the Facebook SDK's AppLinkData (deferred app links). The real SDK
 * (com.facebook.android:facebook-android-sdk 4.20.0) cannot run here: it works only after
 * FacebookSdk.sdkInitialize, which reports the install to and fetches settings from Facebook's
 * servers, and whose advertising-id lookup fails under Robolectric. The tree only implements the
 * callback type (app.drabevio.DeferredLinkListener); nothing fetches deferred links.
 */
package com.facebook.applinks;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
