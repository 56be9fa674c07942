/*
 * Helpers shared by the tests: the running application, a reset of the app's cached preferences, a
 * switch for the debuggable flag, and a reflective setter for static fields.
 */
package hk.com.fenvilin.custApp;

import android.content.pm.ApplicationInfo;

import org.robolectric.RuntimeEnvironment;

import hk.com.fenvilin.custApp.preference.PreferenceManager;
import hk.com.fenvilin.custApp.preference.PreferencesUtils;

import java.lang.reflect.Field;

/** Robolectric keeps static fields between tests: point the app's cached preferences at this test's application. */
public final class TestSupport {
    private TestSupport() {
    }

    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    public static void reset() {
        // Replaces the static preferences holder with one built for the current test's
        // application.
        setStatic(PreferenceManager.class, "preferencesUtils", PreferencesUtils.getPreferences(app()));
    }

    public static void setDebug(boolean debug) {
        ApplicationInfo info = app().getApplicationInfo();
        // Sets or clears only the debuggable bit and keeps the other flags. Callers must restore
        // it, because the same ApplicationInfo serves every later lookup in the test.
        info.flags = debug ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // A null receiver works because only static fields are set here.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // Any missing or inaccessible field fails the test at once instead of being skipped.
            throw new AssertionError(e);
        }
    }
}
