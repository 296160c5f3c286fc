// Stand-in for the Google Mobile Ads SDK, which no build here can have: no ad server is reached,
// so every load fails.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial that never loads: loadAd reports a network error a moment later.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdLoader.failLater(() -> adListener);
    }

    /**
     * Always false here, and show does nothing; the real one shows a loaded ad.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
