package com.esri.arcgis.discovery.logging;

import com.esri.arcgis.discovery.logging.impl.FileLogger;

import java.io.File;

public class LoggerFactory {

    /**
     * A logger that appends to portal.log in the log home folder; etcDir and statsDir are not used.
     */
    public static Logger getPortalLogger(String logHomeDir, String etcDir, String statsDir) {
        return new FileLogger(new File(logHomeDir, "portal.log"));
    }
}
