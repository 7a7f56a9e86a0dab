package com.dalvevex.arbstandard;

public class ArbConvert {
    /**
     * A text that is not a number gives 0.
     */
    public static int StrToInt(String text) {
        try {
            // The text is trimmed, so " 12 " gives 12. Null text gives 0, as does an int overflow
            // such as "3000000000".
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double StrToDouble(String text) {
        try {
            // Trimmed like StrToInt, and null also gives 0; "1e3" gives 1000.0.
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Trims the text and each of its lines, dropping empty lines.
     */
    public static String trimAll(String text) {
        StringBuilder result = new StringBuilder();
        // Trimming each line also removes the \r of "\r\n" line ends.
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.equals("")) continue;
            if (result.length() > 0) result.append('\n');
            result.append(line);
        }
        return result.toString();
    }
}
