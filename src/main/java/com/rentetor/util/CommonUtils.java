/*
 * True only for a non-null string of at least one character; whitespace alone counts as text.
 */
package com.rentetor.util;

public class CommonUtils {
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
