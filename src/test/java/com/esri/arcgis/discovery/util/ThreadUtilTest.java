/*
 * Checks that ThreadUtil filters a stack trace down to frames under a package prefix, keeping the
 * caller's frame but not getStackTrace's. It also checks that the all-threads dump names the
 * current thread and that the factory builds daemon threads.
 */
package com.esri.arcgis.discovery.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ThreadUtilTest {

    @Test
    void stackTraces() {
        String filtered = ThreadUtil.getStackTrace("com.esri.arcgis");
        assertTrue(filtered.contains("ThreadUtilTest.stackTraces"));
        assertFalse(filtered.contains("java.lang.Thread.getStackTrace"));
        // Each line is trimmed before the prefix check, so indentation in the output is tolerated.
        for (String line : filtered.trim().split("\n")) {
            assertTrue(line.trim().startsWith("com.esri.arcgis"), line);
        }
        assertTrue(ThreadUtil.getStackTraceForAllThreads().contains(Thread.currentThread().getName()));
    }

    @Test
    void daemonThreadFactory() {
        assertTrue(ThreadUtil.getDaemonThreadFactory().newThread(() -> { }).isDaemon());
    }
}
