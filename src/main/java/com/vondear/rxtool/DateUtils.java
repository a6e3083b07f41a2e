package com.vondear.rxtool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    /**
     * SimpleDateFormat is not thread-safe; a pattern shared across threads needs outside locking.
     */
    public static String format(Date date, SimpleDateFormat pattern) {
        return pattern.format(date);
    }

    public static Date now() {
        return new Date();
    }

    public static String formatNow(SimpleDateFormat pattern) {
        return format(new Date(), pattern);
    }
}
