/*
 * Drives the app the way a launcher would, under Robolectric. The launch intent must resolve to
 * SplashActivity. A first run must pass through a four-page guide before the splash. The splash
 * must start MainActivity and finish itself after two seconds of main-looper time, and the
 * MainActivity built from that intent must load the bundled home page. setUp re-points the
 * preferences, so within one test the guide flag written by the first launch is what makes the
 * second launch open straight at the splash fragment.
 */
package hk.com.fenvilin.custApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hk.com.fenvilin.custApp.activity.MainActivity;
import hk.com.fenvilin.custApp.activity.SplashActivity;
import hk.com.fenvilin.custApp.fragment.FragmentSplash;
import hk.com.fenvilin.custApp.preference.ConfigName;
import hk.com.fenvilin.custApp.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher intent, the guide on the first run, the splash, MainActivity with the bundled page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Without this, PreferenceManager would keep the preferences of an earlier test's
        // application, and the guide flag could leak between tests.
        TestSupport.reset();
    }

    @Test
    public void firstRunGoesThroughGuideThenLaterRunsStartAtSplash() {
        SplashActivity splash = launch();
        ViewPager pager = splash.findViewById(R.id.vp_pager);
        View open = splash.findViewById(R.id.tv_open);
        // The guide has four pages, indices 0 to 3.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // The open button stays hidden until the last page, so it is still GONE on page index 2.
        assertEquals(View.GONE, open.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        // Runs the queued main-thread work, so the fragment swap that follows the click has
        // happened before the splash is checked.
        Page.idle();
        print("guide", splash);
        MainActivity main = splashToMain(splash);
        assertEquals("file:///android_asset/www/index.html", page(main));

        // The guide flag was stored during the first run, so this launch must show FragmentSplash
        // at once.
        SplashActivity second = launch();
        assertTrue(current(second) instanceof FragmentSplash);
        print("second run", second);
        splashToMain(second);
    }

    @Test
    public void splashLeftWithinItsTwoSecondsStartsNothing() {
        // Marks the guide as seen, so the activity starts at the splash and its delayed start is
        // the only thing under test.
        PreferenceManager.setBoolean(ConfigName.IS_GUID, true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.pause().stop().destroy();
        // Advances past the two-second delay after the activity is destroyed; the delayed start
        // must not fire for a gone activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** Starts the app from its launcher intent, as the launcher does. */
    public static SplashActivity launch() {
        // Resolves the intent from the manifest's launcher entry, so the test fails if another
        // activity becomes the entry point.
        Intent launcher = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static MainActivity splashToMain(SplashActivity splash) {
        assertTrue(current(splash) instanceof FragmentSplash);
        // Two seconds of looper time is the splash delay; any less and no next activity would be
        // recorded yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The recorded intent is not run by Robolectric, so MainActivity is built from it
        // explicitly, carrying any extras the splash put on it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        System.out.println("screen reached: " + main.getClass().getSimpleName() + ", page loaded: " + page(main));
        return main;
    }

    private static Fragment current(SplashActivity splash) {
        return splash.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String page(MainActivity main) {
        // The last URL passed to the web view's load call, read from its shadow.
        return shadowOf((BridgeWebView) main.findViewById(R.id.bridgeWebView)).getLastLoadedUrl();
    }

    private static void print(String step, SplashActivity splash) {
        System.out.println(step + ": " + current(splash).getClass().getSimpleName());
    }
}
