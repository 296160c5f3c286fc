// Stand-in for the Google Mobile Ads SDK, which no build here can have: no ad server is reached,
// so every load fails.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
