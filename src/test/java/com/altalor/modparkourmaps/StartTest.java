/*
 * Checks the real start path: the manifest's application class, the launcher intent to
 * ConsentGateActivity, the move on to MainActivity, and that AppMetrica was activated with the key
 * in resources.
 */
package com.altalor.modparkourmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import io.appmetrica.analytics.AppMetrica;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherIntentActivatesAnalyticsAndOpensTheMapList() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest, so this fails if
        // AnalyticsApplication is not registered there.
        assertTrue(context instanceof AnalyticsApplication);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ConsentGateActivity.class.getName(), launch.getComponent().getClassName());
        ConsentGateActivity gate = Robolectric.buildActivity(ConsentGateActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());

        // Throws "AppMetrica isn't initialized" unless the Application activated it.
        AppMetrica.sendEventsBuffer();
        // AppMetrica logs the key it was activated with, masked but for its first 8 and last 4 characters.
        String key = context.getString(R.string.Moodxnoxbr1azaj3w);
        // Keeps characters 0 to 8 and the last four, and turns the others into x unless they are
        // hyphens; for a 20-character key indices 9 to 15 are masked, and a key under 13
        // characters throws.
        String masked = key.substring(0, 9) + key.substring(9, key.length() - 4).replaceAll("[^-]", "x")
                + key.substring(key.length() - 4);
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").stream().anyMatch(log ->
                log.msg.endsWith("Activate AppMetrica with APIKey " + masked)));
    }
}
