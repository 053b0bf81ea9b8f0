package com.esri.arcgis.discovery.util;

public class ServiceNameBuilder {

    /**
     * Splits "folder/name.Type" at its last dot into the name and the type; the type is null when
     * there is no dot.
     */
    public static String[] splitClassicFQServiceName(String fqServiceName) {
        int dot = fqServiceName.lastIndexOf('.');
        if (dot < 0) {
            return new String[] { fqServiceName, null };
        }
        return new String[] { fqServiceName.substring(0, dot), fqServiceName.substring(dot + 1) };
    }
}
