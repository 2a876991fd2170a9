package com.calsalio.growuplog.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UTCDateUtil {

    /** Reads the text as a UTC wall-clock time; null when it does not match the pattern. */
    public static Date parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The moment whose local wall-clock time is the given moment's UTC wall-clock time. */
    public static Date getLocalDate(Date utcDate) {
        if (utcDate == null) {
            return null;
        }
        return new Date(utcDate.getTime() - TimeZone.getDefault().getOffset(utcDate.getTime()));
    }

    /** Local wall-clock text; empty for null. */
    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }
}
