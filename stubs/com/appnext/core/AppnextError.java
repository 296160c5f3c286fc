// Stand-in for the Appnext SDK, which no build here can have: no ad server is reached, so every
// load fails.
package com.appnext.core;

public class AppnextError {
}
