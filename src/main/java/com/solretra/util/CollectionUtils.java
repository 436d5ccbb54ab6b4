/*
 * Small static helpers for comparing collections and arrays, and for turning int arrays into
 * string arrays.
 */
package com.solretra.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class CollectionUtils {

    /**
     * True when the two share at least one element, compared with equals.
     */
    public static boolean intersects(Collection<?> a, Collection<?> b) {
        return !Collections.disjoint(a, b);
    }

    /**
     * No padding: {2015, 3, 7} gives {"2015", "3", "7"}.
     */
    public static String[] convertIntArrayToStringArray(int[] values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    /**
     * Two arrays are equal when both are null, or when they have the same length and equal strings
     * in the same order, so {"a","b"} and {"b","a"} differ.
     */
    public static boolean isTwoStringArraySame(String[] a, String[] b) {
        return Arrays.equals(a, b);
    }
}
