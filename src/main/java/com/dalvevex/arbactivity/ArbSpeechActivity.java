/*
 * Adds text to speech to the base screen. onCreate starts the engine, and its init callback either
 * applies the locale chosen by typeLang1 or logs the failing status. speakOut cuts off whatever is
 * still being spoken, and onDestroy releases the engine.
 */
package com.dalvevex.arbactivity;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.dalvevex.arbstandard.ArbGlobal;

import java.util.Locale;

/**
 * A screen that speaks in the language typeLang1.
 */
public class ArbSpeechActivity extends ArbCompatActivity {
    public enum SpeechLanguage {
        EnglishUS,
        EnglishUK,
        German,
        Arabic
    }

    public TextToSpeech tts;
    public SpeechLanguage typeLang1 = SpeechLanguage.EnglishUS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) reloadSpeechLanguage();
                else ArbGlobal.addMes("TextToSpeech: " + status);
            }
        });
    }

    /**
     * Maps typeLang1 to a locale. EnglishUS and any unlisted value give US English, and Arabic
     * gets a language-only locale with no country.
     */
    public Locale getSpeechLocale() {
        if (typeLang1 == SpeechLanguage.EnglishUK) return Locale.UK;
        if (typeLang1 == SpeechLanguage.German) return Locale.GERMANY;
        if (typeLang1 == SpeechLanguage.Arabic) return new Locale("ar");
        return Locale.US;
    }

    /**
     * Call again after changing typeLang1 so that the running engine picks up the new locale.
     */
    public void reloadSpeechLanguage() {
        tts.setLanguage(getSpeechLocale());
    }

    public void speakOut(String text) {
        // QUEUE_FLUSH drops any speech still queued before this text starts.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    @Override
    protected void onDestroy() {
        tts.shutdown();
        super.onDestroy();
    }
}
