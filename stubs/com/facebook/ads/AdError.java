// Stand-in for the Facebook Audience Network SDK, which no build here can have: no ad server is
// reached, so every load fails.
package com.facebook.ads;

public class AdError {
}
