/*
 * Logging contract keyed by Level and LogCode; FileLogger writes the user but ignores elapsed and
 * args.
 */
package com.esri.arcgis.discovery.logging;

public interface Logger {

    void log(Level level, LogCode code);

    void log(Level level, LogCode code, Throwable thrown);

    void log(Level level, LogCode code, Throwable thrown, String user, double elapsed, String[] args);

    void debug(String message);

    void debug(Throwable thrown);

    boolean isLoggable(Level level);
}
