/*
 * Runs ConsentGateActivity against consent classes whose answers come from static fields of
 * UserMessagingPlatform that the tests set. Each run checks that the gate starts MainActivity and
 * finishes, which flag it stores, and how often MobileAds.initialize was called.
 */
package com.altalor.modparkourmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsentGateActivityTest {
    /**
     * The answers are static and outlive a test, so they go back to their defaults here.
     */
    @After
    public void resetStandIns() {
        UserMessagingPlatform.privacyOptionsStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        UserMessagingPlatform.canRequestAds = true;
        UserMessagingPlatform.updateError = null;
    }

    /** Runs the gate to its end and checks that it moved on to MainActivity and closed. */
    private void assertGateMovesOn(boolean storedFlag, int mobileAdsInitializations) {
        // The counter is static, so it is zeroed before each run of the gate.
        MobileAds.initializeCalls = 0;
        ConsentGateActivity gate = Robolectric.buildActivity(ConsentGateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainActivity.class.getName(),
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
        // The default is the opposite of the expected value, so a missing key fails the check.
        assertEquals(storedFlag, gate.getSharedPreferences("ujowhk5baks", Context.MODE_PRIVATE)
                .getBoolean("jfvjhv9hebd1mzok", !storedFlag));
        assertEquals(mobileAdsInitializations, MobileAds.initializeCalls);
    }

    @Test
    public void consentAnswersDecideTheStoredFlagAndMobileAdsStart() {
        assertGateMovesOn(true, 1);

        // REQUIRED makes the gate store false; initialization still happens once.
        UserMessagingPlatform.privacyOptionsStatus = PrivacyOptionsRequirementStatus.REQUIRED;
        assertGateMovesOn(false, 1);

        UserMessagingPlatform.privacyOptionsStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        // With canRequestAds false the flag is true again, but MobileAds is never initialized.
        UserMessagingPlatform.canRequestAds = false;
        assertGateMovesOn(true, 0);
    }

    @Test
    public void failedUpdateIsLoggedAndFollowsTheSameRules() {
        UserMessagingPlatform.updateError = new FormError(2, "Consent info update failed");
        UserMessagingPlatform.privacyOptionsStatus = PrivacyOptionsRequirementStatus.REQUIRED;
        assertGateMovesOn(false, 1);

        // The failure is logged as a warning under FadeMove, as the code, a colon and the message.
        assertTrue(ShadowLog.getLogsForTag("FadeMove").stream().anyMatch(log ->
                log.type == Log.WARN && log.msg.equals("2: Consent info update failed")));
    }
}
