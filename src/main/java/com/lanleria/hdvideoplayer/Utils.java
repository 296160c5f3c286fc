/*
 * Holds shared mutable state with no methods: any class may reassign these public static fields
 * while the app runs, and screenWidth and screenHeight read 0 until
 * ActivityManagePermission.onCreate has run at least once.
 */
package com.lanleria.hdvideoplayer;

/**
 * The ad ids the screens request, and the display size that the list rows are sized from. The ids
 * are placeholders: set one to "" to turn that request off.
 */
public class Utils {
    public static String AMBanner = "admob-banner";
    public static String AMNative = "admob-native";
    public static String AMInterstitial = "admob-interstitial";
    public static String FBNative = "facebook-native-banner";
    public static String FBBanner = "facebook-banner";
    public static String FBInterstitial = "facebook-interstitial";
    public static String ANBanner = "appnext-banner";
    public static String ANInterstitial = "appnext-interstitial";

    /**
     * The display's size in pixels, set by ActivityManagePermission.onCreate.
     */
    public static int screenWidth;
    public static int screenHeight;
}
