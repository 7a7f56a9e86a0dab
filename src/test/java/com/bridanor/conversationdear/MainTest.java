/*
 * Checks, as the app of this package, that the main screen lists levels with Arabic names, offers
 * only the English flag, and that the speech engine made at start speaks German.
 */
package com.bridanor.conversationdear;

import com.bridanor.conversationleb.AppRunner;
import com.bridanor.conversationleb.AppTest;
import com.bridanor.conversationleb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class MainTest extends AppTest {
    @Test
    public void germanSourceShowsArabicLevelsTheEnglishFlagAndSpeaksGerman() {
        Main act = start(Main.class);
        assertEquals("Greetings (Arabic)", levels(act)[0]);
        assertTrue(visible(act, R.id.linearEnglish));
        assertFalse(visible(act, R.id.linearGermany));
        assertFalse(visible(act, R.id.linearArabic));
        // getLastTextToSpeechInstance reads the most recently created engine, which here is the
        // one made while Main started.
        assertEquals(Locale.GERMANY, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
    }
}
