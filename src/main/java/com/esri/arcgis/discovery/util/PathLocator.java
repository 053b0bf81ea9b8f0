package com.esri.arcgis.discovery.util;

import java.io.File;

/**
 * Folders under the install home, taken from the system property "discovery.home"
 * (the working folder when it is not set).
 */
public class PathLocator {

    public static String getDefaultLogHomeDir() {
        return folder("logs", false);
    }

    public static String getEtcDir(boolean create) {
        return folder("etc", create);
    }

    public static String getDefaultStatsDir() {
        return folder("stats", false);
    }

    public static String folder(String name, boolean create) {
        File dir = new File(System.getProperty("discovery.home", System.getProperty("user.dir")), name);
        if (create) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
