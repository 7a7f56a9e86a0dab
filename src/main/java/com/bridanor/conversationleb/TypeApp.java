/*
 * Sets per-package configuration from the running package name: ad unit ids, the source language
 * code, the default target index, and whether levels are split into parts. MainApp.onCreate calls
 * StartTypeApp. An unknown package changes nothing, leaving language00 empty and isPart true.
 */
package com.bridanor.conversationleb;

import com.dalvevex.arblearn.ArbSpeechSetting;
import com.dalvevex.arblearn.ArbSpeechTypeApp;

public class TypeApp extends ArbSpeechTypeApp
{
    public static boolean isPart = true;
    public static String language00="";

    public static void StartTypeApp(MainApp activity)
    {
        String packageName = activity.getPackageName();

        if (packageName.equals("com.bridanor.conversationenar"))
        {
            adsID = "YOUR_BANNER_AD_UNIT_ID_1";
            adsInterstitialID = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";
            TypeApp.language00="en";
            // Index 1 maps to ar in MainApp, so the default target here is Arabic.
            ArbSpeechSetting.indexLang = 1;
        }
        else if (packageName.equals("com.bridanor.conversationdear"))
        {
            adsID = "YOUR_BANNER_AD_UNIT_ID_2";
            adsInterstitialID = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
            TypeApp.language00="de";
            ArbSpeechSetting.indexLang = 1;
        } else if (packageName.equals("com.bridanor.conversationadvancedenar"))
        {
            adsID = "YOUR_BANNER_AD_UNIT_ID_3";
            adsInterstitialID = "YOUR_INTERSTITIAL_AD_UNIT_ID_3";
            TypeApp.language00="en";
            ArbSpeechSetting.indexLang = 1;
            // With parts off, MainApp hides the language flags and levels open pages directly.
            isPart=false;
        }
    }
}
