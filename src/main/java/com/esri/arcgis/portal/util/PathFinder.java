/*
 * Passes the pids folder lookup, and whether to create that folder, to PathLocator.folder.
 */
package com.esri.arcgis.portal.util;

import com.esri.arcgis.discovery.util.PathLocator;

public class PathFinder {

    public static String getPidsDir(boolean create) {
        return PathLocator.folder("pids", create);
    }
}
