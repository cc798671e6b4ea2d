package com.almevik.jlptquiz.util;

/**
 * debug() has an empty body, so every message is dropped, though callers still build the strings.
 */
public class DebugUtils {
    private static final boolean isDebug = false;

    // Debug logging is disabled.
    public static void debug(String tag, String msg) {
    }
}
