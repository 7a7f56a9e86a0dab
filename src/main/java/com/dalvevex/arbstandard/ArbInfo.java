package com.dalvevex.arbstandard;

import android.content.Context;

public class ArbInfo {
    /**
     * True when the device shows Arabic.
     */
    public static boolean isAutoArabic(Context context) {
        // Only the first, preferred locale counts; Arabic further down the list gives false.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage().equals("ar");
    }
}
