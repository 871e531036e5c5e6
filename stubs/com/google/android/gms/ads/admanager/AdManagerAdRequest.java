/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It shows no ads: results
 * are posted to the main thread, so they arrive after the call, never inside it.
 */
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {
    /**
     * No targeting setters, unlike the real builder.
     */
    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
