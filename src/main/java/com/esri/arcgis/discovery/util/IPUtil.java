/*
 * Returns this host's canonical name, which is the IP address text when reverse lookup fails.
 */
package com.esri.arcgis.discovery.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IPUtil {

    public static String getFQLocalHost() throws UnknownHostException {
        return InetAddress.getLocalHost().getCanonicalHostName();
    }
}
