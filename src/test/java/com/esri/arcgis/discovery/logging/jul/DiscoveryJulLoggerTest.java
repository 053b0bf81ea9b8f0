/*
 * Tests the bridge that forwards java.util.logging calls to a discovery Logger. A subclass puts a
 * portal file logger into the bridge's shared static field before constructing it. Log calls at
 * each JUL level are then matched against lines of the single log file in a temporary folder,
 * while the portal logger's level is raised and lowered. A second test checks that the handler
 * ignores records from a logger whose name lacks its prefix.
 */
package com.esri.arcgis.discovery.logging.jul;

import com.esri.arcgis.discovery.logging.Level;
import com.esri.arcgis.discovery.logging.Logger;
import com.esri.arcgis.discovery.logging.LoggerFactory;
import com.esri.arcgis.discovery.logging.impl.FileLogger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DiscoveryJulLoggerTest {

    static class TestJulLogger extends DiscoveryJulLogger {
        TestJulLogger() {
            super("test.bridge", null, null);
        }

        /**
         * arcgisDiscoveryLogger is static, so this assignment reaches every bridge, not just the
         * one returned.
         */
        static TestJulLogger forwardingTo(Logger logger) {
            arcgisDiscoveryLogger = logger;
            return new TestJulLogger();
        }
    }

    @TempDir
    Path dir;

    /**
     * Expects exactly one file in the folder and returns its lines that contain every given part;
     * an empty list means nothing matched.
     */
    private List<String> lines(String... parts) throws IOException {
        try (Stream<Path> files = Files.list(dir)) {
            List<Path> logs = files.collect(Collectors.toList());
            assertEquals(1, logs.size());
            return Files.readAllLines(logs.get(0)).stream()
                    .filter(line -> Stream.of(parts).allMatch(line::contains)).collect(Collectors.toList());
        }
    }

    @Test
    void forwardsToThePortalLogger() throws IOException {
        // All three folder arguments are the temporary folder, which lines then expects to hold
        // exactly one file.
        Logger portal = LoggerFactory.getPortalLogger(dir.toString(), dir.toString(), dir.toString());
        TestJulLogger logger = TestJulLogger.forwardingTo(portal);

        logger.info("info message");
        logger.warning("warning message");
        logger.severe("severe message");
        logger.fine("fine message");
        // The tabs around the level name make it match only the level field of a line.
        assertEquals(1, lines("\tINFO\t", "info message").size());
        assertEquals(1, lines("\tWARNING\t", "warning message").size());
        assertEquals(1, lines("\tSEVERE\t", "severe message").size());
        // debug output is below the default INFO threshold
        assertTrue(lines("fine message").isEmpty());
        assertFalse(logger.isLoggable(java.util.logging.Level.FINE));

        ((FileLogger) portal).setLevel(Level.FINEST);
        // Raising the portal logger to FINEST makes the bridge report FINEST as loggable, so the
        // bridge's threshold follows the portal logger.
        assertTrue(logger.isLoggable(java.util.logging.Level.FINEST));
        logger.fine("fine message");
        logger.finer("finer message");
        logger.finest("finest message");
        for (String message : new String[] { "fine message", "finer message", "finest message" }) {
            // FINE, FINER and FINEST calls are all written with FINE followed by a 0 field, so the
            // three JUL debug levels become one written level.
            assertEquals(1, lines("\tFINE\t0\t", message).size(), message);
        }

        ((FileLogger) portal).setLevel(Level.SEVERE);
        // At SEVERE, WARNING is no longer loggable and warning messages are not written.
        assertFalse(logger.isLoggable(java.util.logging.Level.WARNING));
        logger.warning("dropped message");
        assertTrue(lines("dropped message").isEmpty());
    }

    @Test
    void handlerSkipsLoggersWithoutThePrefix() {
        // The check relies on portal.log being the file the portal logger writes, so its absence
        // shows the record was dropped.
        File log = dir.resolve("portal.log").toFile();
        DiscoveryJulLogHandler handler = new DiscoveryJulLogHandler(LoggerFactory.getPortalLogger(dir.toString(), null, null));
        java.util.logging.LogRecord record = new java.util.logging.LogRecord(java.util.logging.Level.SEVERE, "not forwarded");
        // The logger name x lacks the prefix the handler looks for, so publish discards the
        // record.
        record.setLoggerName("x");
        handler.publish(record);
        assertFalse(log.exists());
    }
}
