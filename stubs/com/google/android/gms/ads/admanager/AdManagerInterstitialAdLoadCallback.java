/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It shows no ads: results
 * are posted to the main thread, so they arrive after the call, never inside it.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

/**
 * Does not extend AdLoadCallback as the real class does.
 */
public abstract class AdManagerInterstitialAdLoadCallback {
    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
