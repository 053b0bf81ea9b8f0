/*
 * Tests the local-disk kind of CacheRandomAccessFile, opened through the factory with type FILE
 * and no connection string. A 256-byte file whose byte i equals i is read as a stream, as an
 * inclusive range and as a whole, and its length and timestamp are compared with the file system.
 * A directory opens, and a missing path is refused.
 */
package com.esri.arcgis.discovery.cache;

import com.esri.arcgis.discovery.cache.CacheRandomAccessFile.CacheRandomAccessFileType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CacheRandomAccessDiskFileTest {

    @TempDir
    Path dir;

    private final CacheRandomAccessFileFactory factory = new CacheRandomAccessFileFactory(CacheRandomAccessFileType.FILE, null);

    @Test
    void readsThroughTheFactory() throws Exception {
        byte[] content = new byte[256];
        // Byte i equals i for 0 to 255, so every offset can be told apart.
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        Path path = Files.write(dir.resolve("R0.bundle"), content);

        CacheRandomAccessFile file = factory.connect(path.toString());
        // the stream shares the file's channel, so closing it would close the file
        assertArrayEquals(content, file.getAsInputStream().readAllBytes());
        // the last index is inclusive
        assertArrayEquals(Arrays.copyOfRange(content, 100, 150), file.read(100, 149));
        // a whole read after a ranged one still starts at the first byte
        assertArrayEquals(content, file.read());
        assertEquals(256, file.getContentLength());
        // Unlike the object-store files, lastModified here is in milliseconds, as
        // File.lastModified gives it.
        assertEquals(path.toFile().lastModified(), file.lastModified());
        assertTrue(file.exists());
        // The file holds an open channel, so the test closes it at the end.
        file.close();
    }

    @Test
    void opensDirectoriesAndRefusesMissingFiles() throws Exception {
        assertTrue(factory.connect(dir.toString()).exists());
        // A missing path fails at connect time here, whereas the object-store files fail only at
        // the first read.
        assertThrows(RuntimeException.class, () -> factory.connect(dir.resolve("missing").toString()));
    }
}
