package com.esri.arcgis.discovery.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Thread-safe date format with milliseconds after a comma: each thread keeps its own SimpleDateFormat.
 */
public class ConcurrentDateFormat {

    public static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss,SSS";

    private final ThreadLocal<SimpleDateFormat> format = ThreadLocal.withInitial(() -> new SimpleDateFormat(PATTERN));

    public String format(Date date) {
        return format.get().format(date);
    }

    public String format(long millis) {
        return format(new Date(millis));
    }

    public long parseToMillis(String time) throws ParseException {
        return format.get().parse(time).getTime();
    }
}
