package com.health.prdemknd.www.hamirpur.supporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateSupport {

    /**
     * @param date date to format
     * @return date as yyyy-MM-dd, the form of the attendance api
     */
    public static String getReverseDate(Date date) {
        // Locale.US keeps ASCII digits whatever the device locale; month and day are zero-padded.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
