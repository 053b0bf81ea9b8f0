package com.esri.arcgis.discovery.util;

import java.util.Locale;

public class StringUtil {

    public static final int UPPER = 1;
    public static final int LOWER = 2;

    // Trims the string and changes it to upper or lower case.
    public static String normalize(String value, int letterCase) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return letterCase == UPPER ? trimmed.toUpperCase(Locale.ROOT) : trimmed.toLowerCase(Locale.ROOT);
    }
}
