// Stand-in for the Google Mobile Ads SDK, which no build here can have: no ad server is reached,
// so every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native ads; like every load here, it fails.
 */
public class AdLoader {
    /** How long a load takes to fail. */
    private static final long FAIL_DELAY_MS = 1000;
    /** AdRequest's ERROR_CODE_NETWORK_ERROR. */
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final AdListener adListener;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always fails after a second with a network error, where the real loader requests an ad.
     */
    public void loadAd(AdRequest adRequest) {
        failLater(() -> adListener);
    }

    interface ListenerSource {
        AdListener get();
    }

    /**
     * Posts the failure to the main thread; the listener is read when it is delivered, since
     * callers may set it after the load.
     */
    static void failLater(ListenerSource source) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            AdListener listener = source.get();
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
            }
        }, FAIL_DELAY_MS);
    }

    public static class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        /**
         * The listener is dropped here, so no native ad is ever delivered, unlike the real
         * builder.
         */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
