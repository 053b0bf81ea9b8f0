/*
 * Reads the whole file at a path string into one string, decoded as UTF-8 by Files.readString.
 */
package com.esri.arcgis.portal.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {

    public static String readFileAsString(String path) throws IOException {
        return Files.readString(Paths.get(path));
    }
}
