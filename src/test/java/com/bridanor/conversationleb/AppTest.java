package com.bridanor.conversationleb;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dalvevex.arblearn.ArbSpeechSetting;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts an app's Main as a user does: setup, then the splash timer run by the looper.
 */
public class AppTest {
    @Before
    public void resetApp() {
        // One JVM runs the three apps one after another; on a device each has its own process.
        TypeApp.isPart = true;
        ArbSpeechSetting.isSpeakUK = false;
    }

    /**
     * Main is built, shown, and then given two seconds of looper time.
     */
    public static <T extends MainApp> T start(Class<T> main) {
        T act = Robolectric.buildActivity(main).setup().visible().get();
        // The looper's clock is advanced, so the splash timer runs without any real waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return act;
    }

    public static boolean visible(Activity act, int id) {
        // An id that is not in the layout throws a NullPointerException here.
        return act.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static String[] levels(Activity act) {
        ListView list = act.findViewById(R.id.listParts);
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            // Each adapter item is a TPart; its latinName is the title the tests compare.
            names[i] = ((com.dalvevex.arblearn.ArbLearnClass.TPart) list.getAdapter().getItem(i)).latinName;
        }
        return names;
    }
}
