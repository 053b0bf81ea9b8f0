package com.esri.arcgis.discovery.logging.jul;

import com.esri.arcgis.discovery.logging.Level;

public class DiscoveryJulLogHelper {

    // The first level, from the most severe down, that the given level reaches.
    public static Level toDiscoveryLevel(java.util.logging.Level level) {
        for (Level discoveryLevel : Level.values()) {
            if (level.intValue() >= java.util.logging.Level.parse(discoveryLevel.name()).intValue()) {
                return discoveryLevel;
            }
        }
        return Level.FINEST;
    }
}
