/*
 * Maps numeric codes of statistics log events to constants; fromCode scans every constant in turn
 * and falls back to UNKNOWN.
 */
package com.esri.arcgis.discovery.statistics;

/**
 * Log codes of the statistics events; an unknown code gives UNKNOWN.
 */
public enum StatLogCode {
    REQUEST_RECEIVED(1),
    SUCCESS(2),
    FAILED(3),
    SERVICE_CREATED(4),
    SERVICE_DELETED(5),
    SERVICE_USED(6),
    WAIT_TIMEDOUT(7),
    USAGE_TIMEDOUT(8),
    USAGE_TIME(9),
    WAIT_TIME(10),
    RESPONSE_TIME(11),
    INSTANCES_RUNNING(12),
    UNKNOWN(-1);

    private final int code;

    StatLogCode(int code) {
        this.code = code;
    }

    /**
     * fromCode(13) gives UNKNOWN since no constant has 13, and fromCode(-1) also gives UNKNOWN
     * because that is its own code.
     */
    public static StatLogCode fromCode(int code) {
        for (StatLogCode logCode : values()) {
            if (logCode.code == code) {
                return logCode;
            }
        }
        return UNKNOWN;
    }
}
