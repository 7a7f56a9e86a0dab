// STAND-IN: the decoder of the app's hidden page texts. By the project's rule these texts are not
// decoded, so this stand-in yields no lines: every page opens empty.
package com.dalvevex.arbstandard;

import android.content.Context;

import java.util.Arrays;

public class ArbAES {
    /**
     * Fills lines with empty strings: the first empty line ends the page.
     */
    public void decryptArray(Context context, int resId, String key, String[] lines) {
        Arrays.fill(lines, "");
    }
}
