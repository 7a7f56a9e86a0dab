/*
 * Builds and shows a two-item menu dialog as soon as it is constructed. The first item calls
 * showAbout, which is empty here, and any other item closes the activity through act.
 */
package com.dalvevex.arblearn;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalvevex.arbactivity.ArbCompatActivity;
import com.dalvevex.arbstandard.R;

/**
 * The app's menu: a dialog of choices, shown when it is made.
 */
public class AppLearnMenu {
    public ArbCompatActivity act;

    public AppLearnMenu(ArbCompatActivity act) {
        this.act = act;
        String[] items = {act.getString(R.string.about), act.getString(R.string.close)};
        new AlertDialog.Builder(act).setTitle(R.string.menu).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) showAbout();
                else closeAll();
            }
        }).show();
    }

    public void showAbout() {
    }

    public void closeAll() {
        act.closeAll();
    }
}
