/*
 * Argument checks that throw IllegalArgumentException when a required argument is null.
 */
package com.esri.arcgis.discovery.util;

public class Args {

    public static void checkForNull(Object argument) {
        if (argument == null) {
            throw new IllegalArgumentException("Argument must not be null");
        }
    }
}
