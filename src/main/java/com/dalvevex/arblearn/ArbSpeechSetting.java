/*
 * Keeps speech settings in static fields and copies three of them to and from the private
 * preferences file ArbSpeechSetting. reload has to run before saveRegistry, since it sets the
 * preferences handle that saveRegistry writes through.
 */
package com.dalvevex.arblearn;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the registry (SharedPreferences).
 */
public class ArbSpeechSetting {
    public static int indexLang = 0;
    public static boolean isSpeakUK = false;
    public static boolean isVocabularyDictionary = true;
    public static boolean isViewAutoUpdate = true;
    public static boolean isViewEnglishSpeech = true;
    private static SharedPreferences reg;

    /**
     * Reads the saved settings; a setting never saved keeps its current value.
     */
    public static void reload(Context context) {
        reg = context.getSharedPreferences("ArbSpeechSetting", Context.MODE_PRIVATE);
        indexLang = reg.getInt("indexLang", indexLang);
        isSpeakUK = reg.getBoolean("isSpeakUK", isSpeakUK);
        isVocabularyDictionary = reg.getBoolean("isVocabularyDictionary", isVocabularyDictionary);
    }

    /**
     * apply writes in the background. isViewAutoUpdate and isViewEnglishSpeech are not stored
     * here, so they go back to their defaults in a new process.
     */
    public static void saveRegistry() {
        reg.edit().putInt("indexLang", indexLang).putBoolean("isSpeakUK", isSpeakUK)
                .putBoolean("isVocabularyDictionary", isVocabularyDictionary).apply();
    }

    public static void startApp() {
    }
}
