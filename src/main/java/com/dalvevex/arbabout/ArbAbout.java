/*
 * Shows a dialog with the app name and the installed version, read from the package manager for
 * this context's own package.
 */
package com.dalvevex.arbabout;

import android.app.AlertDialog;
import android.content.Context;

import com.dalvevex.arbstandard.ArbGlobal;
import com.dalvevex.arbstandard.R;

/**
 * A dialog with the app's name and version.
 */
public class ArbAbout {
    public enum TAboutInfo {
        SmartEducation
    }

    public ArbAbout(Context context, TAboutInfo info) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            ArbGlobal.addError("ArbAbout: ", e);
        }
        // The dialog is shown from the constructor, so making an ArbAbout displays it; if the
        // version lookup failed, the text after the label is empty.
        new AlertDialog.Builder(context).setTitle(R.string.app_name)
                .setMessage(context.getString(R.string.version) + " " + version)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
