/*
 * Turns both slash kinds into the platform separator, so a/b\c becomes a\b\c on Windows.
 */
package com.esri.arcgis.discovery.util;

import java.io.File;

public class PathUtil {

    public static String toNativePath(String path) {
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }
}
