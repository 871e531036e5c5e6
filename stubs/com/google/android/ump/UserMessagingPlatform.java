/*
 * Stand-in for the User Messaging Platform, which no registry here serves. It shows no form:
 * results are posted to the main thread, so they arrive after the call, never inside it.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    /** Answers that only tests change: privacy options status, whether ads may be requested, and
     * the error a consent info update fails with (null: it succeeds). */
    public static ConsentInformation.PrivacyOptionsRequirementStatus privacyOptionsStatus =
            ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    public static boolean canRequestAds = true;
    public static FormError updateError;

    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation() {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            // Ignores the activity and parameters and answers from the static fields; the real
            // call fetches consent status over the network.
            FormError error = updateError;
            post(() -> {
                if (error == null) successListener.onConsentInfoUpdateSuccess();
                else failureListener.onConsentInfoUpdateFailure(error);
            });
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return privacyOptionsStatus;
        }

        @Override
        public boolean canRequestAds() {
            return canRequestAds;
        }
    };

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    /** No form is ever required here, so this reports dismissal with no error. */
    public static void loadAndShowConsentFormIfRequired(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Shows no form; the real call displays the privacy options form before reporting
        // dismissal.
        post(() -> listener.onConsentFormDismissed(null));
    }

    private static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
