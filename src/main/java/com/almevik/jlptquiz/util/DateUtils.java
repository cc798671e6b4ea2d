/*
 * Formats a Unix time in seconds, times 1000 for Date's milliseconds, in the default time zone.
 */
package com.almevik.jlptquiz.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String dateFromLong(long date, String pattern) {
        Date d = new Date(date * 1000); //seconds
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String dateFormated = sdf.format(d);

        return dateFormated;
    }
}
