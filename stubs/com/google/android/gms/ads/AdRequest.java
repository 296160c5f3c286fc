// Stand-in for the Google Mobile Ads SDK, which no build here can have: no ad server is reached,
// so every load fails.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
