// Stand-in for the Appnext SDK, which no build here can have: no ad server is reached, so every
// load fails.
package com.appnext.banners;

public final class BannerSize {
    public static final BannerSize BANNER = new BannerSize();

    private BannerSize() {
    }
}
