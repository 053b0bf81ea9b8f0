package com.esri.arcgis.discovery.logging;

import java.util.Locale;

/**
 * Log levels, most severe first, named as java.util.logging names them.
 */
public enum Level {
    SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST;

    public static Level parse(String name) {
        return valueOf(name.trim().toUpperCase(Locale.ROOT));
    }
}
