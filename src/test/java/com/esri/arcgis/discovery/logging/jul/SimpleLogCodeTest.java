/*
 * Checks SimpleLogCode against a one-entry message bundle: a known key is formatted with its
 * arguments in place of {0} and {1}, while text that is not a key comes back unchanged with code
 * value 9000.
 */
package com.esri.arcgis.discovery.logging.jul;

import org.junit.jupiter.api.Test;

import java.util.ListResourceBundle;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SimpleLogCodeTest {

    static class Messages extends ListResourceBundle {
        @Override
        protected Object[][] getContents() {
            return new Object[][] { { "SERVICE_STARTED", "Service {0} started in {1} s." } };
        }
    }

    @Test
    void formatsHeldMessagesAndKeepsOthers() {
        // The bundle is set statically, so it stays in place for any later SimpleLogCode use in
        // the same JVM.
        SimpleLogCode.setMessageBundle(new Messages());
        assertEquals("Service maps started in 3 s.", new SimpleLogCode("SERVICE_STARTED", "maps", 3).message());
        SimpleLogCode unknown = new SimpleLogCode("No such message");
        assertEquals("No such message", unknown.message());
        assertEquals(9000, unknown.value());
    }
}
