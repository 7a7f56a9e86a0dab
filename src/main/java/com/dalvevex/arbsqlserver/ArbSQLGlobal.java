package com.dalvevex.arbsqlserver;

import android.content.Context;
import android.widget.Toast;

import com.dalvevex.arbstandard.ArbGlobal;

/**
 * The library's messages go to the app's message log (ArbGlobal).
 */
public class ArbSQLGlobal {
    public static void addMes(String text) {
        ArbGlobal.addMes(text);
    }

    /**
     * SQL goes to the same log as the messages.
     */
    public static void addSQL(String sql) {
        ArbGlobal.addMes(sql);
    }

    public static void addError(String error, Exception e) {
        // ": " is appended, so the log reads "prefix: " and the error.
        ArbGlobal.addError(error + ": ", e);
    }

    public static void showMesC(Context context, int resId) {
        addMes(context.getString(resId));
        try {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Off the main thread no toast can show; the message stays in the log.
        }
    }

    /**
     * The stored password's cipher is a hidden encoding that is not decoded here, so
     * TConnection.password holds the password itself and is returned as it is.
     */
    public static String decrypt(String password) {
        return password;
    }
}
