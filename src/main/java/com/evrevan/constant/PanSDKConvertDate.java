package com.evrevan.constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Splits the server's createdOn time stamp into the date and the time shown on a report row. */
public class PanSDKConvertDate {

    private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static String getDate(String createdOn) {
        return format(createdOn, "dd-MM-yyyy");
    }

    public static String getTime(String createdOn) {
        return format(createdOn, "hh:mm a");
    }

    private static String format(String createdOn, String pattern) {
        try {
            Date date = new SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH).parse(createdOn);
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
        } catch (ParseException | NullPointerException e) {
            return createdOn;
        }
    }
}
