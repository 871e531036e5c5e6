/*
 * Tests MainActivity, the map list, whose ads load through classes that answer on the main looper
 * and fail every load when MobileAds.failLoads is set. One view stays up until the interstitial
 * load answers, then the list and banner appear; a map's card or button shows that interstitial
 * and opens LoadingActivity with the map's five extras once it is dismissed. Failed loads must not
 * block the list, and the options menu hides its privacy item by the flag ConsentGateActivity
 * stores.
 */
package com.altalor.modparkourmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * failLoads is static, so it is cleared after each test.
     */
    @After
    public void resetStandIns() {
        MobileAds.failLoads = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that LoadingActivity was started once, with the map's five extras. */
    private static void assertOpened(MainActivity main, String id, int title, int subtitle,
                                     int description, int fileName) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("h9isb0f"));
        assertEquals(main.getString(title), intent.getStringExtra("Lcmfpc7fc"));
        assertEquals(main.getString(subtitle), intent.getStringExtra("O0xiiv3ceimy"));
        assertEquals(main.getString(description), intent.getStringExtra("ea9e3jaw4e2ui"));
        assertEquals(main.getString(fileName), intent.getStringExtra("Wq8tnxftokynuk"));
        // A second null start proves the map opened exactly once.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mapsOpenTheLoadingScreenThroughTheInterstitial() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity main = controller.get();
        // Runs after onResume and before the stand-in answers the interstitial load.
        int[] whileLoading = new int[2];
        // The main looper is paused, so this post queues ahead of the load that resume posts, and
        // idle runs it first.
        new Handler(Looper.getMainLooper()).post(() -> {
            whileLoading[0] = main.findViewById(R.id.P2ovl4i4clvb).getVisibility();
            whileLoading[1] = main.findViewById(R.id.I33lch0).getVisibility();
        });
        controller.resume();
        idle();
        // While loading, P2ovl4i4clvb is shown and I33lch0 gone; after the load the two swap and
        // the banner shows.
        assertEquals(View.VISIBLE, whileLoading[0]);
        assertEquals(View.GONE, whileLoading[1]);
        assertEquals(View.GONE, main.findViewById(R.id.P2ovl4i4clvb).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.I33lch0).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bannerAdView).getVisibility());

        // A card: the loaded interstitial shows first, and its dismissal opens the next screen.
        main.findViewById(R.id.W6blobao9aea6wcv9).performClick();
        // The click only asks the ad to show; the start comes with the dismissal that idle
        // delivers.
        assertNull(shadowOf(main).getNextStartedActivity());
        idle();
        assertOpened(main, "2", R.string.Xmyz3oew5yu9mivlo, R.string.J9cml410o6pymjsm,
                R.string.Dqvxhusgvrpbiwz, R.string.jvhrjpa12tsxcs);

        // Back on the list a new interstitial loads; a map's button works like its card.
        controller.pause().resume();
        // Lets the interstitial posted on resume load before lhynxt3pzrivni is clicked.
        idle();
        main.findViewById(R.id.lhynxt3pzrivni).performClick();
        // Runs the show and dismissal, so map 5 opens.
        idle();
        assertOpened(main, "5", R.string.t0n3lrx23mr09wy, R.string.gkc4z2to4qwtldw2,
                R.string.qwkpn0vouoxv1sj, R.string.af7rrpq14x);
    }

    @Test
    public void failedAdLoadsStillShowTheListAndOpenMapsAtOnce() {
        MobileAds.failLoads = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.I33lch0).getVisibility());
        // A failed banner load hides the banner view, but the list still shows.
        assertEquals(View.GONE, main.findViewById(R.id.bannerAdView).getVisibility());

        // With no interstitial loaded, the click opens map 7 at once, with no idle.
        main.findViewById(R.id.Sv7vwybk0aevbb).performClick();
        assertOpened(main, "7", R.string.fspflqfsgkf, R.string.dzel9hss,
                R.string.n6ruiavsnol, R.string.zbwkeuf1rkmfsyp9);
    }

    /**
     * RoboMenu lets the menu be built and prepared without an action bar; a fresh menu each call
     * picks up the current stored flag.
     */
    private static Menu preparedMenu(MainActivity main) {
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void optionsMenuHidesPrivacyItemByStoredFlagAndOpensTheLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(preparedMenu(main).findItem(R.id.Mj5p6pnlm4fr).isVisible());
        main.getSharedPreferences("ujowhk5baks", Context.MODE_PRIVATE).edit()
                .putBoolean("jfvjhv9hebd1mzok", false).commit();
        // A stored false keeps the item visible, like no stored value at all; only true hides it.
        assertTrue(preparedMenu(main).findItem(R.id.Mj5p6pnlm4fr).isVisible());
        main.getSharedPreferences("ujowhk5baks", Context.MODE_PRIVATE).edit()
                .putBoolean("jfvjhv9hebd1mzok", true).commit();
        Menu menu = preparedMenu(main);
        assertFalse(menu.findItem(R.id.Mj5p6pnlm4fr).isVisible());

        // yaupxoicavl5 opens the wt1ff9g4dtonak link as a view intent.
        main.onOptionsItemSelected(menu.findItem(R.id.yaupxoicavl5));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(main.getString(R.string.wt1ff9g4dtonak), link.getDataString());
    }
}
