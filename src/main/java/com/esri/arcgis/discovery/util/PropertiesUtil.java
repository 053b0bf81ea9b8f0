/*
 * Loads key/value properties from a file and updates one entry by rewriting the whole file.
 * appendProperty first calls readPropertiesFromFile, where a missing file yields an empty set, and
 * then stores every entry back with storeComment as the header.
 */
package com.esri.arcgis.discovery.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

public class PropertiesUtil {

    /**
     * Header text that Properties.store writes on every save; it is computed once, when the class
     * loads.
     */
    private static final String storeComment;

    static {
        char chars[] = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 83;
                    break;
                case 4:
                    key = 120;
                    break;
                case 5:
                    key = 106;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (88 ^ key));
        }

        storeComment = (new String(chars)).intern();
    }

    /**
     * Opening or loading failures propagate to the caller. The stream is closed in finally even
     * when load throws.
     */
    public static Properties readPropertiesFromFile(String propertiesFilePath) throws Exception {

        Properties props = new Properties();
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(propertiesFilePath);
            // loading properties from properties file
            props.load(fis);
        } catch (FileNotFoundException e) {
            // a missing file yields no properties; one that exists but cannot be opened is an error
            if (new File(propertiesFilePath).exists()) {
                throw e;
            }
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return props;
    }

    /**
     * Sets or replaces key, then rewrites every entry to the file, creating it if absent. Comments
     * from the old file are not kept, and a null key or value makes put throw.
     */
    public static void appendProperty(String name, String key, String value) throws Exception {
        FileOutputStream fileOut = null;
        try {
            Properties props = readPropertiesFromFile(name);

            // setting property
            props.put(key, value);
            // Opening the output stream truncates the file, so the read must come first or
            // existing entries would be lost.
            fileOut = new FileOutputStream(name);
            props.store(fileOut, storeComment); // save file

        } catch (FileNotFoundException e) {
            // file cannot be opened for writing; property is not saved
            throw e;
        } finally {
            if (fileOut != null) {
                fileOut.close();
            }
        }
    }
}
