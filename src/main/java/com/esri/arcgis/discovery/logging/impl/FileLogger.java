/*
 * Every log and debug call funnels into the synchronized write, which checks the threshold,
 * creates missing folders and appends one entry. Within one instance, concurrent callers therefore
 * never mix their lines. The threshold is volatile, so a setLevel call from another thread applies
 * to the next write.
 */
package com.esri.arcgis.discovery.logging.impl;

import com.esri.arcgis.discovery.logging.Level;
import com.esri.arcgis.discovery.logging.LogCode;
import com.esri.arcgis.discovery.logging.Logger;
import com.esri.arcgis.discovery.util.ConcurrentDateFormat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Appends one tab-separated line per message (time, level, code, user, message) to a file.
 * Messages below the level threshold are dropped; debug messages are written at FINE.
 */
public class FileLogger implements Logger {

    /**
     * Static and shared by all instances; ConcurrentDateFormat gives each thread its own
     * SimpleDateFormat, so threads never share one formatter.
     */
    private static final ConcurrentDateFormat DATE_FORMAT = new ConcurrentDateFormat();

    private final File logFile;
    /**
     * Defaults to INFO, so CONFIG, FINE, FINER and FINEST messages, including every debug call,
     * are dropped until setLevel lowers it.
     */
    private volatile Level level = Level.INFO;

    public FileLogger(File logFile) {
        this.logFile = logFile;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public boolean isLoggable(Level messageLevel) {
        // Level lists the most severe first, so a smaller ordinal is more severe: with threshold
        // INFO (2), WARNING (1) passes and FINE (4) does not.
        return messageLevel.ordinal() <= level.ordinal();
    }

    @Override
    public void log(Level messageLevel, LogCode code) {
        log(messageLevel, code, null, null, -1.0, null);
    }

    @Override
    public void log(Level messageLevel, LogCode code, Throwable thrown) {
        log(messageLevel, code, thrown, null, -1.0, null);
    }

    @Override
    public void log(Level messageLevel, LogCode code, Throwable thrown, String user, double elapsed, String[] args) {
        // The message is built before write checks the level, so code.message() and any stack
        // trace run even for dropped messages; a stack trace adds newlines, so that entry spans
        // several lines.
        String message = thrown == null ? code.message() : code.message() + " " + stackTrace(thrown);
        write(messageLevel, code.value(), user, message);
    }

    @Override
    public void debug(String message) {
        // Debug lines carry code 0 and no user.
        write(Level.FINE, 0, null, message);
    }

    @Override
    public void debug(Throwable thrown) {
        write(Level.FINE, 0, null, stackTrace(thrown));
    }

    private synchronized void write(Level messageLevel, int code, String user, String message) {
        if (!isLoggable(messageLevel)) {
            return;
        }
        // Missing folders are checked and created on every write, not only once.
        logFile.getParentFile().mkdirs();
        // Opened in append mode for each entry, so earlier content is kept and the file is closed
        // after every line.
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
            out.println(String.join("\t", DATE_FORMAT.format(new Date()), messageLevel.name(),
                    String.valueOf(code), user == null ? "" : user, message));
        } catch (IOException e) {
            // The failure goes to standard error and the entry is lost; callers never see an
            // exception.
            e.printStackTrace();
        }
    }

    private static String stackTrace(Throwable thrown) {
        StringWriter writer = new StringWriter();
        thrown.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
