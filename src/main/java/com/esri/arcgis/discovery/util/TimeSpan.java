/*
 * Holds a start and an end time; size is end minus start, so 100 to 250 gives 150, and it is
 * negative when end comes first.
 */
package com.esri.arcgis.discovery.util;

public class TimeSpan {

    private final long start;
    private final long end;

    public TimeSpan(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long startTime() {
        return start;
    }

    public long endTime() {
        return end;
    }

    public long size() {
        return end - start;
    }
}
