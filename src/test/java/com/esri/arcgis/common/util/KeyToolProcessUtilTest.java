/*
 * Checks KeyToolProcessUtil.generateKeytoolProcessBuilder by running the JDK's own keytool to
 * generate a one-day RSA key pair into a PKCS12 keystore in a temporary folder, expecting exit
 * code 0 and a non-empty file.
 */
package com.esri.arcgis.common.util;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class KeyToolProcessUtilTest {

    @Test
    void runsKeytool(@TempDir Path dir) throws Exception {
        Path keystore = dir.resolve("test.p12");
        String bin = Paths.get(System.getProperty("java.home"), "bin").toString();
        Process process = KeyToolProcessUtil.generateKeytoolProcessBuilder(bin, "keytool", new String[] {
                "-genkeypair", "-alias", "test", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
                "-validity", "1", "-storetype", "PKCS12", "-keystore", keystore.toString(),
                "-storepass", "changeit", "-keypass", "changeit" }).start();
        // The output is read to its end before waitFor, so a full pipe cannot block keytool, and
        // it becomes the failure message if the exit code is not 0.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);
        assertTrue(keystore.toFile().length() > 0);
    }
}
