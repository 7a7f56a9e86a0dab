/*
 * Drives this package's Main through AppTest.start and checks the splash timing, the level list,
 * the flag that switches the target language and how that choice survives a new start, the path
 * from level to parts to page with its intent extras, the menu, the message dialog, speech and the
 * two-press back exit. Each test starts a fresh Main, and AppTest.resetApp restores the static
 * flags that a test such as speechIsEnglishAndSpeaks changes.
 */
package com.bridanor.conversationenar;

import android.content.Intent;
import android.widget.ListView;

import com.bridanor.conversationleb.AppRunner;
import com.bridanor.conversationleb.AppTest;
import com.bridanor.conversationleb.Global;
import com.bridanor.conversationleb.Page;
import com.bridanor.conversationleb.Parts;
import com.bridanor.conversationleb.R;
import com.dalvevex.arblearn.ArbSpeechSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class MainTest extends AppTest {
    @Test
    public void startShowsLevelsAndTheOtherFlag() {
        // Built without idling the looper, the screen still shows the splash; start then idles two
        // seconds so the splash timer runs and the main view replaces it.
        Main act = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(visible(act, R.id.include_splash));
        act = start(Main.class);
        assertFalse(visible(act, R.id.include_splash));
        assertTrue(visible(act, R.id.include_main));
        assertArrayEquals(new String[]{"Greetings (Arabic)", "At the market (Arabic)", "Travel (Arabic)"}, levels(act));
        assertTrue(visible(act, R.id.linearGermany));
        assertFalse(visible(act, R.id.linearEnglish));
        assertFalse(visible(act, R.id.linearArabic));
    }

    @Test
    public void flagChangesTargetAndIsReadBackOnANewStart() {
        Main act = start(Main.class);
        // Tapping the German flag must set the static language index to 2, rename the levels in
        // German and swap the visible flag to Arabic.
        act.findViewById(R.id.imageGermany).performClick();
        assertEquals(2, ArbSpeechSetting.indexLang);
        assertEquals("Greetings (German)", levels(act)[0]);
        assertTrue(visible(act, R.id.linearArabic));
        assertFalse(visible(act, R.id.linearGermany));
        // A second start must read the choice back, with Global.language01 holding "de" and the
        // list still German, so the choice outlives the first activity.
        act = start(Main.class);
        assertEquals("de", Global.language01);
        assertEquals("Greetings (German)", levels(act)[0]);
    }

    @Test
    public void levelOpensPartsAndPartOpensPage() {
        Main act = start(Main.class);
        ListView list = act.findViewById(R.id.listParts);
        shadowOf(list).performItemClick(1);
        Intent parts = shadowOf(act).getNextStartedActivity();
        assertEquals(Parts.class.getName(), parts.getComponent().getClassName());
        assertEquals(1, parts.getIntExtra("partPos", -1));
        assertEquals("At the market (Arabic)", parts.getStringExtra("partTitle"));
        // partID must be the raw resource parts_ar_1, named after the chosen level's position.
        assertEquals(act.getResources().getIdentifier("parts_ar_1", "raw", act.getPackageName()), parts.getIntExtra("partID", 0));

        // Robolectric only records the started intent, so it is replayed here into a new Parts
        // activity.
        Parts partsAct = Robolectric.buildActivity(Parts.class, parts).setup().get();
        ListView partList = partsAct.findViewById(R.id.listParts);
        assertEquals(2, partList.getAdapter().getCount());
        shadowOf(partList).performItemClick(1);
        Intent page = shadowOf(partsAct).getNextStartedActivity();
        assertEquals(Page.class.getName(), page.getComponent().getClassName());
        // Part 1 starts at page 46.
        assertEquals(47, page.getIntExtra("wordID", -1));
        assertEquals("Prices", page.getStringExtra("partTitle"));

        Page pageAct = Robolectric.buildActivity(Page.class, page).setup().get();
        assertEquals("Prices", ((android.widget.TextView) pageAct.findViewById(R.id.textTitle)).getText().toString());
        // The Prices page must show its title and an empty sentence list.
        assertEquals(0, ((ListView) pageAct.findViewById(R.id.listParts)).getAdapter().getCount());
    }

    @Test
    public void menuShowsAboutAndCloses() {
        Main act = start(Main.class);
        act.findViewById(R.id.linearMenu).performClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The menu has two items: item 0 shows the about message with the version text, and item 1
        // finishes the activity.
        assertEquals(2, menu.getItems().length);
        menu.clickOnItem(0);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("20.0.8.28"));
        act.findViewById(R.id.linearMenu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(act.isFinishing());
    }

    @Test
    public void longPressOnTitleShowsMessages() {
        Main act = start(Main.class);
        Global.addMes("message for the dialog");
        // A long press on the title must show the message log in a dialog, so text added through
        // Global.addMes appears in it.
        act.findViewById(R.id.textTitle).performLongClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("message for the dialog"));
    }

    @Test
    public void speechIsEnglishAndSpeaks() {
        Main act = start(Main.class);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(Locale.US, tts.getCurrentLanguage());
        act.speakOut("Good morning");
        assertEquals("Good morning", tts.getLastSpokenText());
        // isSpeakUK is static, so the next start picks up UK English; resetApp clears it before
        // the next test.
        ArbSpeechSetting.isSpeakUK = true;
        start(Main.class);
        assertEquals(Locale.UK, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
    }

    @Test
    public void backTwiceCloses() {
        Main act = start(Main.class);
        // The first back press only arms the exit; the second one finishes the activity.
        act.onBackPressed();
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
