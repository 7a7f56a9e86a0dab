package com.dalvevex.arbstandard;

import android.content.Context;

public class ArbFile {
    /**
     * The id of the raw resource of that name in the running app, or 0.
     */
    public static int getRawID(Context context, String name) {
        // The lookup is by name at run time, in the package of the running app.
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
