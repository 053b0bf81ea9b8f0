/*
 * Drains the stream to its end and decodes every byte as UTF-8 into one string, leaving the stream
 * itself open.
 */
package com.esri.arcgis.portal.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtil {

    public static String readStringFromStream(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
