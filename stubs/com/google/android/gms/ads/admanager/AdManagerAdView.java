/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It shows no ads: results
 * are posted to the main thread, so they arrive after the call, never inside it.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/** A plain view in place of the banner; a load reports to the listener set when it completes. */
public class AdManagerAdView extends View {
    private AdListener adListener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignores the request and draws nothing; the real view fetches and renders a banner.
     */
    public void loadAd(AdManagerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) return;
            if (MobileAds.failLoads) adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            else adListener.onAdLoaded();
        });
    }
}
