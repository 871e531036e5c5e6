/*
 * Tests the two loading screens that sit between the map list and the map screen. A map travels as
 * five string extras from screen to screen, and each test checks that they reach the next activity
 * unchanged. Staged progress is awaited by spinning the main looper until a view or button
 * changes; the second screen also shows an interstitial before it moves on or closes.
 */
package com.altalor.modparkourmaps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoadingScreensTest {
    /**
     * Order matters: mapIntent puts the id, title, subtitle, description and file name under these
     * keys in this order.
     */
    private static final String[] EXTRAS = {"h9isb0f", "Lcmfpc7fc", "O0xiiv3ceimy", "ea9e3jaw4e2ui", "Wq8tnxftokynuk"};

    private static Intent mapIntent(Class<? extends Activity> screen, String id, String fileName) {
        // Title, subtitle and description get the id appended, so a mix-up between maps shows in
        // the checks.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(EXTRAS[0], id)
                .putExtra(EXTRAS[1], "Title " + id).putExtra(EXTRAS[2], "Subtitle " + id)
                .putExtra(EXTRAS[3], "Description " + id).putExtra(EXTRAS[4], fileName);
    }

    private static void assertStartedWithSameExtras(Activity from, Class<?> next, Intent extras) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        // Compares every extra, so one dropped or renamed key fails the test.
        for (String key : EXTRAS) assertEquals(extras.getStringExtra(key), started.getStringExtra(key));
    }

    /** The stages run on a worker thread that posts to the main looper: run its posts until the
     * view shows, for at most ten seconds. */
    private static void runStagesUntilVisible(View view) {
        runPostsUntil(() -> view.getVisibility() == View.VISIBLE);
    }

    private static void runPostsUntil(BooleanSupplier done) {
        // Checked on each pass: a stage that never finishes fails with a message instead of
        // hanging.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("stages did not finish", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void startCopiesTheMapAssetAndContinueOpensTheSecondLoadingScreen() throws IOException {
        Intent intent = mapIntent(LoadingActivity.class, "3", "ice_temple.mcworld");
        LoadingActivity screen = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        ImageView image = screen.findViewById(R.id.hvzhmzcgnyqc2);
        // For map id 3 the image must come from this drawable resource.
        assertEquals(R.drawable.inoyoymvxwpdrpy3a, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("Description 3", text(screen, R.id.cetuhgdmtkxt2jwu));

        screen.findViewById(R.id.Jek3wa2t5).performClick();
        runStagesUntilVisible(screen.findViewById(R.id.Yc9vptgfvpu));
        // The asset name is the map id followed by the S3pgd16bj string; its bytes must land
        // unchanged in the app's private file named by the fifth extra.
        assertArrayEquals(screen.getAssets().open("3" + screen.getString(R.string.S3pgd16bj)).readAllBytes(),
                screen.openFileInput("ice_temple.mcworld").readAllBytes());
        assertEquals(screen.getString(R.string.S0vgijrpf3ylqx0i), text(screen, R.id.Dahtpl5tkvrwi));
        assertEquals("100%", text(screen, R.id.Xbmc3bjssjqwdy));

        // The start is checked with no idle, so no ad shows before InterstitialLoadingActivity
        // opens.
        screen.findViewById(R.id.Yc9vptgfvpu).performClick();
        assertStartedWithSameExtras(screen, InterstitialLoadingActivity.class, intent);
    }

    @Test
    public void missingAssetShowsTheFailureAndNoContinue() {
        Intent intent = mapIntent(LoadingActivity.class, "9", "missing.mcworld");
        LoadingActivity screen = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        View start = screen.findViewById(R.id.Jek3wa2t5);
        start.performClick();
        // The start button is disabled while stages run and enabled again after the failure, which
        // is the signal to stop waiting.
        runPostsUntil(start::isEnabled);
        assertEquals(screen.getString(R.string.map_copy_failed), text(screen, R.id.Dahtpl5tkvrwi));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.Yc9vptgfvpu).getVisibility());
        // No partial file is left behind for a map whose asset is missing.
        assertFalse(screen.getFileStreamPath("missing.mcworld").exists());
    }

    @Test
    public void secondScreenRunsItsPhasesThenResetOpensTheMapScreenThroughTheAd() {
        Intent intent = mapIntent(InterstitialLoadingActivity.class, "5", "jungle_jumps.mcworld");
        InterstitialLoadingActivity screen =
                Robolectric.buildActivity(InterstitialLoadingActivity.class, intent).setup().get();
        // Avsfut5fl starts this screen's own stages, which end with the xcynz5om text.
        screen.findViewById(R.id.Avsfut5fl).performClick();
        runStagesUntilVisible(screen.findViewById(R.id.Yc9vptgfvpu));
        assertEquals(screen.getString(R.string.xcynz5om), text(screen, R.id.Dahtpl5tkvrwi));

        screen.findViewById(R.id.Yc9vptgfvpu).performClick();
        // Nothing starts at the click: the interstitial shows first, and its dismissal, run by
        // idle, opens AdGateActivity.
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertStartedWithSameExtras(screen, AdGateActivity.class, intent);
    }

    @Test
    public void leavingTheSecondScreenShowsTheLoadedAdThenCloses() {
        Intent intent = mapIntent(InterstitialLoadingActivity.class, "5", "jungle_jumps.mcworld");
        InterstitialLoadingActivity screen =
                Robolectric.buildActivity(InterstitialLoadingActivity.class, intent).setup().get();
        // finish is held back while the ad loaded at setup shows; idle delivers the dismissal that
        // closes the screen.
        screen.finish();
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
