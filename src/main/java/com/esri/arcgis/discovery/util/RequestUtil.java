/*
 * Decides whether a request origin is accepted. A null origin is refused, a null list accepts
 * everything, a "*" in the first slot accepts everything, and otherwise a case-insensitive match
 * with a non-null entry is needed.
 */
package com.esri.arcgis.discovery.util;

public class RequestUtil {

	public static boolean isOriginAllowed(String[] allowedOrigins, String origin) {
		if(origin == null) {
			return false;
		}

		if(allowedOrigins == null) {
			return true;
		}

		boolean result = false;
		if(allowedOrigins.length > 0 && allowedOrigins[0].equals("*")) {
			return true;
		}
		for(int i = 0; i < allowedOrigins.length; i++) {
			String allowedOrigin = allowedOrigins[i];
			if(allowedOrigin != null && origin.equalsIgnoreCase(allowedOrigin)) {
                result = true;
                break;
            }
		}
		return result;
	}
}
