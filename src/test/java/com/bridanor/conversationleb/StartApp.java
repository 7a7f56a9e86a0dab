/*
 * Runs one app from the command line: main runs the single test through JUnit, so AppRunner loads
 * the chosen app's config, and the test starts its Main past the splash and prints the visible
 * view tree under include_main.
 */
package com.bridanor.conversationleb;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;

/**
 * Starts the app named by -Dapp (enar, dear, advancedenar) and prints what its screen shows once
 * the splash has passed.
 */
@RunWith(AppRunner.class)
public class StartApp {
    public static void main(String[] args) {
        // The exit code is 0 only when the test passed, so a script can check the result.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String app = "com.bridanor.conversation" + System.getProperty("app", "enar") + ".Main";
        Activity act = AppTest.start(Class.forName(app).asSubclass(MainApp.class));
        System.out.println(app + " shows:");
        print(act.findViewById(R.id.include_main), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Views with an id are named by their resource entry name and others by class name; text
        // views also print their text.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        if (view instanceof TextView) System.out.println(indent + name + ": " + ((TextView) view).getText());
        else System.out.println(indent + name);
        // A ListView's rows are built from its adapter rather than read as children, and hidden
        // views are skipped together with everything under them.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) print(list.getAdapter().getView(i, null, list), indent + "  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
