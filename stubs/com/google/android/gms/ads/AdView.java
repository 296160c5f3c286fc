// Stand-in for the Google Mobile Ads SDK, which no build here can have: no ad server is reached,
// so every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty banner view. loadAd reports a network error to the listener set by then, a moment
 * later on the main thread.
 */
public class AdView extends View {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here, while the real AdView keeps the size for its request.
     */
    public void setAdSize(AdSize adSize) {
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
}
