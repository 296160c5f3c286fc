// Stand-in for the Facebook Audience Network SDK, which no build here can have: no ad server is
// reached, so every load fails.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
