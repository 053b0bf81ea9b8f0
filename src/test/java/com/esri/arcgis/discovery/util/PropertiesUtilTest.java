/*
 * Checks that appendProperty adds keys one at a time to a properties file that does not yet exist,
 * that readPropertiesFromFile reads them back, and that reading a missing file gives empty
 * properties instead of failing.
 */
package com.esri.arcgis.discovery.util;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PropertiesUtilTest {

    @Test
    void appendsAndReadsProperties(@TempDir Path dir) throws Exception {
        String file = dir.resolve("a.properties").toString();
        PropertiesUtil.appendProperty(file, "first", "1");
        // The second append keeps the first key, as the read below confirms.
        PropertiesUtil.appendProperty(file, "second", "2");
        assertEquals("1", PropertiesUtil.readPropertiesFromFile(file).getProperty("first"));
        assertEquals("2", PropertiesUtil.readPropertiesFromFile(file).getProperty("second"));
        assertTrue(PropertiesUtil.readPropertiesFromFile(dir.resolve("missing").toString()).isEmpty());
    }
}
