// Stand-in for the Appnext SDK, which no build here can have: no ad server is reached, so every
// load fails.
package com.appnext.banners;

import com.appnext.core.AppnextError;

public class BannerListener {
    public void onError(AppnextError error) {
    }

    public void onAdLoaded(String banner) {
    }

    public void adImpression() {
    }

    public void onAdClicked() {
    }
}
