/*
 * Stand-in for the User Messaging Platform, which no registry here serves. It shows no form:
 * results are posted to the main thread, so they arrive after the call, never inside it.
 */
package com.google.android.ump;

/**
 * Has no show method, unlike the real ConsentForm.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
