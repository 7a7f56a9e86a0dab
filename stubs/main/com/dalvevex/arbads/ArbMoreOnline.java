// STAND-IN: the ad service, which is not rebuilt. It shows no ads.
package com.dalvevex.arbads;

import android.app.Activity;

public class ArbMoreOnline {
    public static boolean isShowAds() {
        return false;
    }

    public ArbMoreOnline(Activity activity, String vendor) {
    }
}
