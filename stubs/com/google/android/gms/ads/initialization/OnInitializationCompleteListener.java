/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It shows no ads: results
 * are posted to the main thread, so they arrive after the call, never inside it.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
