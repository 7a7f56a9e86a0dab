/*
 * Checks, as the app of this package, that its main screen lists three levels and shows no
 * language flag, and that tapping a level starts Page directly.
 */
package com.bridanor.conversationadvancedenar;

import android.content.Intent;
import android.widget.ListView;

import com.bridanor.conversationleb.AppRunner;
import com.bridanor.conversationleb.AppTest;
import com.bridanor.conversationleb.Page;
import com.bridanor.conversationleb.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class MainTest extends AppTest {
    @Test
    public void withoutPartsNoFlagShowsAndALevelOpensItsPage() {
        Main act = start(Main.class);
        assertEquals(3, levels(act).length);
        assertFalse(visible(act, R.id.linearEnglish));
        assertFalse(visible(act, R.id.linearGermany));
        assertFalse(visible(act, R.id.linearArabic));
        // Tapping the third level (position 2) must start Page with wordID 2 and that level's
        // Latin name as its title, with no Parts screen in between.
        shadowOf((ListView) act.findViewById(R.id.listParts)).performItemClick(2);
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(Page.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("wordID", -1));
        assertEquals("Travel (Arabic)", page.getStringExtra("partTitle"));
    }
}
