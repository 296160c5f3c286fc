// Stand-in for the Facebook Audience Network SDK, which no build here can have: no ad server is
// reached, so every load fails.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty banner view whose load fails.
 */
public class AdView extends View implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Never requests a banner; it always reports onError about a second later.
     */
    public void loadAd() {
        Failure.later(this, () -> adListener);
    }
}
