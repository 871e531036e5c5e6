/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It shows no ads: results
 * are posted to the main thread, so they arrive after the call, never inside it.
 */
package com.google.android.gms.ads;

/**
 * Has no getResponseInfo, unlike the real LoadAdError.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
