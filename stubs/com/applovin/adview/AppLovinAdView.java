// Stand-in for the AppLovin SDK, which no build here can have: no ad server is reached, so every
// load fails.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

/**
 * An empty banner view. loadNextAd reports "no fill" to the load listener set by then, a moment
 * later on the main thread.
 */
public class AppLovinAdView extends View {
    private static final long FAIL_DELAY_MS = 1000;
    /** AppLovinErrorCodes.NO_FILL. */
    private static final int NO_FILL = 204;

    private AppLovinAdLoadListener adLoadListener;

    public AppLovinAdView(AppLovinAdSize adSize, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    /**
     * The listener is dropped, so adDisplayed and adHidden never fire here, unlike the real view
     * when ads show and hide.
     */
    public void setAdDisplayListener(AppLovinAdDisplayListener adDisplayListener) {
    }

    public void loadNextAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adLoadListener != null) {
                adLoadListener.failedToReceiveAd(NO_FILL);
            }
        }, FAIL_DELAY_MS);
    }
}
