/*
 * Tests AdGateActivity under Robolectric, opened with the five string extras the loading screens
 * pass along. Ad and dialog results arrive as main-looper posts, so every helper and check that
 * depends on them runs idle first. The tests cover the one-time rating dialog and where each
 * rating leads, the button that starts the installed game or reports it missing, and the
 * interstitial that must finish showing before the screen continues or closes.
 */
package com.altalor.modparkourmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdGateActivityTest {
    /**
     * Drains the paused main looper; the ad load, show and dismissal callbacks run only here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the map screen as InterstitialLoadingActivity does, and lets its ads load. */
    private static AdGateActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdGateActivity.class)
                .putExtra("h9isb0f", "4").putExtra("Lcmfpc7fc", "Title").putExtra("O0xiiv3ceimy", "Subtitle")
                .putExtra("ea9e3jaw4e2ui", "Description").putExtra("Wq8tnxftokynuk", "rainbow_tower.mcworld");
        // setup takes the activity through create, start, resume and visible, so the posts queued
        // during them run in the idle that follows.
        AdGateActivity screen = Robolectric.buildActivity(AdGateActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    /**
     * Assumes the dialog is an androidx AlertDialog holding the rating bar, and idles so the work
     * the click posts runs.
     */
    private static void rate(Dialog dialog, float stars) {
        ((RatingBar) dialog.findViewById(R.id.Wzvkmolwncmfhv1)).setRating(stars);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void ratingDialogShowsOnceAndSendsFourStarsOrMoreToTheStore() {
        AdGateActivity screen = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Five stars is at least four, so a view intent for the app's own store page must start.
        rate(dialog, 5);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.altalor.modparkourmaps", store.getDataString());

        // Opening again must show no new dialog, so the answer outlives the first activity
        // instance.
        open();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void lowRatingOnlyThanks() {
        AdGateActivity screen = open();
        rate(ShadowDialog.getLatestDialog(), 2);
        assertEquals(screen.getString(R.string.X5r2ea4xx0j), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void launchOpensTheInstalledGameInANewTaskOrSaysItIsMissing() {
        AdGateActivity screen = open();
        // No package answers to the game's name yet, so the click must only show the Epu7fdkhz
        // dialog and start nothing.
        screen.findViewById(R.id.Utk1krofzutof1wsh).performClick();
        Dialog notInstalled = ShadowDialog.getLatestDialog();
        assertTrue(notInstalled.isShowing());
        assertEquals(screen.getString(R.string.Epu7fdkhz),
                ((TextView) notInstalled.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        String game = screen.getString(R.string.E3ju2v4wmzhlhh);
        ComponentName launcher = new ComponentName(game, game + ".Launcher");
        ShadowPackageManager packageManager = shadowOf(screen.getPackageManager());
        // An activity with a MAIN and LAUNCHER filter gives the package manager a launch target
        // for the game package.
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
        screen.findViewById(R.id.Utk1krofzutof1wsh).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void continueAndLeavingShowTheLoadedAdFirst() {
        AdGateActivity screen = open();
        // The ad shows first: nothing starts until idle delivers its dismissal, and only then is
        // MainActivity started.
        screen.findViewById(R.id.Goy05gxyc1p).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        AdGateActivity leaving = open();
        // finish waits for the ad: isFinishing stays false until idle delivers the dismissal.
        leaving.finish();
        assertFalse(leaving.isFinishing());
        idle();
        assertTrue(leaving.isFinishing());
        assertNull(shadowOf(leaving).getNextStartedActivity());
    }
}
