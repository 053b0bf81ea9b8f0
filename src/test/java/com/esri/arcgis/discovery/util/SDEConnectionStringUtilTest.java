/*
 * Reaches the private static normalizeConnectionString by reflection, with a null receiver, and
 * checks both the rebuilt string and the options map it fills.
 */
package com.esri.arcgis.discovery.util;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SDEConnectionStringUtilTest {

    @Test
    void normalizesEveryProperty() throws Exception {
        Method normalize = SDEConnectionStringUtil.class.getDeclaredMethod("normalizeConnectionString", String.class, Map.class);
        normalize.setAccessible(true);
        Map<String, String> options = new HashMap<>();
        // Bare values come back quoted, while the already quoted INSTANCE keeps its quotes and its
        // inner semicolon does not split it. The map keeps each value as it was written.
        assertEquals("SERVER=\"gis\";INSTANCE=\"sde:postgresql:a;b\";DATABASE=\"tiles\"",
                normalize.invoke(null, "SERVER=gis;INSTANCE=\"sde:postgresql:a;b\";DATABASE=tiles", options));
        assertEquals(Map.of("SERVER", "gis", "INSTANCE", "\"sde:postgresql:a;b\"", "DATABASE", "tiles"), options);
    }
}
