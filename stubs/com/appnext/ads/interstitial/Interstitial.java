// Stand-in for the Appnext SDK, which no build here can have: no ad server is reached, so every
// load fails.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

/**
 * An interstitial that never loads: loadAd reports an error to the error callback set by then, a
 * moment later on the main thread.
 */
public class Interstitial {
    private static final long FAIL_DELAY_MS = 1000;

    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (onAdError != null) {
                onAdError.adError("Internet connection error");
            }
        }, FAIL_DELAY_MS);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }

    /**
     * Ignored, like the opened, clicked and closed callbacks below, so only the error callback
     * ever fires, unlike the real Interstitial.
     */
    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
    }

    public void setOnAdOpenedCallback(OnAdOpened onAdOpened) {
    }

    public void setOnAdClickedCallback(OnAdClicked onAdClicked) {
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }
}
