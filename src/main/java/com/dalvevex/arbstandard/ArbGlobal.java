package com.dalvevex.arbstandard;

/**
 * The app's message log: what addMes and addError collect is shown by show_mes_dialog.
 */
public class ArbGlobal {
    private static final StringBuilder mes = new StringBuilder();

    public static synchronized void addMes(String text) {
        // The log keeps the newest 100000 characters.
        if (mes.length() > 100000) mes.delete(0, mes.length() - 50000);
        mes.append(text).append('\n');
    }

    public static void addError(String error, Exception e) {
        // The exception's toString follows the text directly, with no separator.
        addMes(error + e);
    }

    public static synchronized String getMes() {
        return mes.toString();
    }

    /**
     * A speaker id as it is shown: trimmed, with its first letter in upper case.
     */
    public static String correctWordEnglish(String word) {
        word = word.trim();
        if (word.equals("")) return word;
        // Only the first character changes: "teacher one" gives "Teacher one".
        return word.substring(0, 1).toUpperCase() + word.substring(1);
    }
}
