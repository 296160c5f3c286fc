// Stand-in for the AppLovin SDK, which no build here can have: no ad server is reached, so every
// load fails.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
