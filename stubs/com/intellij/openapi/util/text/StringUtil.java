/*
 * Stand-in for the IntelliJ Platform's StringUtil: repeats a string.
 */
package com.intellij.openapi.util.text;

public final class StringUtil {
    private StringUtil() {
    }

    public static String repeat(String s, int count) {
        return s.repeat(count);
    }
}
