// Stand-in for the Facebook Audience Network SDK, which no build here can have: no ad server is
// reached, so every load fails.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers a load's failure a moment later on the main thread, to the listener set by then.
 */
final class Failure {
    private static final long DELAY_MS = 1000;

    interface ListenerSource {
        AdListener get();
    }

    private Failure() {
    }

    static void later(Ad ad, ListenerSource source) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            AdListener listener = source.get();
            if (listener != null) {
                listener.onError(ad, new AdError());
            }
        }, DELAY_MS);
    }
}
