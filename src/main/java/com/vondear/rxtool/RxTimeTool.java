/*
 * Formats dates with a SimpleDateFormat the caller supplies; getCurTimeString formats the current
 * time through date2String.
 */
package com.vondear.rxtool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RxTimeTool {

    /**
     * SimpleDateFormat is not thread-safe; a pattern shared across threads needs outside locking.
     */
    public static String date2String(Date date, SimpleDateFormat pattern) {
        return pattern.format(date);
    }

    /**
     * The new Date holds the time at the moment of the call.
     */
    public static Date getCurTimeDate() {
        return new Date();
    }

    public static String getCurTimeString(SimpleDateFormat pattern) {
        return date2String(new Date(), pattern);
    }
}
