/*
 * Holds two static ads IDs, empty until set.
 */
package com.dalvevex.arblearn;

public class ArbSpeechTypeApp {
    public static String adsID = "";
    public static String adsInterstitialID = "";
}
