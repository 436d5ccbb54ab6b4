/*
 * Parses numbers from strings and returns a fallback chosen by the caller instead of throwing.
 */
package com.solretra.util;

public class ParseUtils {

    /**
     * def when s is null or not a number.
     */
    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(String s, long def) {
        // Same rule as parseInt. A value beyond the long range, such as "9223372036854775808",
        // also gives def.
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
