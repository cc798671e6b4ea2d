package com.almevik.jlptquiz.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text checks and formatting.
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    /**
     * True for null or "". Whitespace is not trimmed, so " " is not empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for an address of the form name@domain.tld.
     */
    public static boolean isEmailValid(String email) {
        return !isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * Formats a duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour up; for example
     * 90000 gives "01:30" and 6300000 gives "1:45:00". Negative values count as 0.
     */
    public static String toTimeString(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
