/*
 * Forwards the learning screens' messages and errors to the app's shared log, and reloads the
 * saved speech settings.
 */
package com.dalvevex.arblearn;

import android.content.Context;

import com.dalvevex.arbstandard.ArbGlobal;

public class ArbLearnGlobal {
    public static void addMes(String text) {
        ArbGlobal.addMes(text);
    }

    public static void addError(String error, Exception e) {
        ArbGlobal.addError(error, e);
    }

    /**
     * Reads the language settings back from the registry.
     */
    public static void loadFileLang(Context context) {
        ArbSpeechSetting.reload(context);
    }
}
