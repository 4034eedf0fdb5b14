/*
 * Checks where the splash screen routes a user. With no stored account it goes to the welcome
 * screen. With a registered account it opens the main activity, whose five action-bar tabs must
 * each show exactly their own fragment.
 */
package app.drabevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.register.Welcome;
import testsupport.LocalServers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.up();
    }

    @Before
    public void noAccountStored() {
        common.AppPreferences.clearAll(RuntimeEnvironment.getApplication());
        // Preferences are cleared so the splash sees no account unless a test registers one.
        testsupport.DeviceContacts.install();
    }

    /**
     * Builds the splash, advances the main looper by two seconds so its routing runs, and returns
     * the activity it started.
     */
    private static Intent splashRoutes() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newUserIsWelcomed() {
        assertEquals(Welcome.class.getName(), splashRoutes().getComponent().getClassName());
    }

    @Test
    public void registeredUserGetsFiveTabs() throws Exception {
        LocalServers.registerUser(RuntimeEnvironment.getApplication(), LocalServers.newPhone(), "Ann");
        Intent next = splashRoutes();
        assertEquals(BirdieViewApp.class.getName(), next.getComponent().getClassName());

        // The main activity is built from the splash's own intent, as the app would launch it.
        BirdieViewApp main = Robolectric.buildActivity(BirdieViewApp.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActionBar bar = main.getSupportActionBar();
        assertEquals(5, bar.getTabCount());
        List<Class<?>> tabs = List.of(app.location.Position.class, app.track.Track.class, app.zone.Zone.class, app.chat.Chat.class, app.more.More.class);
        for (int i = 0; i < 5; i++) {
            bar.selectTab(bar.getTabAt(i));
            shadowOf(Looper.getMainLooper()).idle();
            int shown = 0;
            // Only visible fragments of the tab classes are counted, so nested or hidden fragments
            // are ignored. Exactly one may be visible, and it must match the selected tab.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f != null && f.isVisible() && tabs.contains(f.getClass())) {
                    assertEquals(tabs.get(i), f.getClass());
                    shown++;
                }
            }
            assertEquals(1, shown);
        }
    }
}
