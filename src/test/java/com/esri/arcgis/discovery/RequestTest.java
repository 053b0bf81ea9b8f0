/*
 * Tests Request through a minimal subclass, and tests SecurityCredential's user info string. The
 * first test checks that the target is kept, that each request gets its own id, that a null target
 * is refused, and that environment properties with an empty name or a null value are dropped. The
 * second builds the user info string from the username and roles in each combination.
 */
package com.esri.arcgis.discovery;

import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RequestTest {

    /**
     * Passes the target straight to Request's constructor and adds nothing else.
     */
    static class TestRequest extends Request {
        TestRequest(RequestTarget target) {
            super(target);
        }
    }

    @Test
    void requestsGetIdsAndSkipEmptyEnvProperties() {
        RequestTarget target = new RequestTarget();
        Request request = new TestRequest(target);
        assertEquals(target, request.getRequestTarget());
        // Two requests on the same target still get different ids.
        assertNotEquals(new TestRequest(target).getRequestID(), request.getRequestID());
        assertThrows(IllegalArgumentException.class, () -> new TestRequest(null));

        request.setEnvProperty("", "empty name");
        request.setEnvProperty("nullValue", null);
        request.setEnvProperty("folder", "maps");
        // Only folder remains, because the empty name and the null value were both skipped.
        assertEquals(Map.of("folder", "maps"), request.getAllEnvProperties());
    }

    @Test
    void userInfoString() {
        SecurityCredential credential = new SecurityCredential();
        new TestRequest(new RequestTarget()).setSecurityCredential(credential);
        // With neither username nor roles set, the result is null, not an empty string.
        assertNull(credential.toUserInfoString());
        credential.setRoles("admin");
        assertEquals("admin", credential.toUserInfoString());
        credential.setUsername("alice");
        String both = credential.toUserInfoString();
        // Only the two ends are checked, so the separator that joins username and roles can change
        // without breaking this test.
        assertTrue(both.startsWith("alice") && both.endsWith("admin"), both);
        credential.setRoles(null);
        assertEquals("alice", credential.toUserInfoString());
    }
}
