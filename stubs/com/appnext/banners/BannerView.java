// Stand-in for the Appnext SDK, which no build here can have: no ad server is reached, so every
// load fails.
package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appnext.core.AppnextError;

/**
 * An empty banner view. loadAd reports an error to the listener set by then, a moment later on
 * the main thread.
 */
public class BannerView extends View {
    private static final long FAIL_DELAY_MS = 1000;

    private BannerListener bannerListener;

    public BannerView(Context context) {
        super(context);
    }

    /**
     * Ignored in this stub; the real BannerView sends the placement id with its banner request.
     */
    public void setPlacementId(String placementId) {
    }

    public void setBannerSize(BannerSize bannerSize) {
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void loadAd(BannerAdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (bannerListener != null) {
                bannerListener.onError(new AppnextError());
            }
        }, FAIL_DELAY_MS);
    }
}
