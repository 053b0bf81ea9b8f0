/*
 * Checks RequestUtil.isOriginAllowed: origins match allowed entries regardless of letter case, an
 * array holding only "*" admits any origin, a null origin is refused, and a null allowed array
 * admits everything.
 */
package com.esri.arcgis.discovery.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RequestUtilTest {

    @Test
    void isOriginAllowed() {
        String[] allowed = { "https://a.example.com", "https://b.example.com" };
        assertTrue(RequestUtil.isOriginAllowed(allowed, "HTTPS://B.example.com"));
        assertFalse(RequestUtil.isOriginAllowed(allowed, "https://c.example.com"));
        assertTrue(RequestUtil.isOriginAllowed(new String[] { "*" }, "https://c.example.com"));
        assertFalse(RequestUtil.isOriginAllowed(allowed, null));
        assertTrue(RequestUtil.isOriginAllowed(null, "https://c.example.com"));
    }
}
