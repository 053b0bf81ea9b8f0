/*
 * Tests the Azure blob kind of CacheRandomAccessFile against a local Azure Storage emulator. A
 * container with a random name is created once per run and filled with a 300-byte blob carrying
 * content headers, plus a second small blob. Tests then open files through the factory with
 * /container/blob or backslash paths, read ranges and whole blobs, list blob names and probe a
 * missing blob. assertReadsAndProperties is shared with the S3 and OSS tests, which upload the
 * same header values.
 */
package com.esri.arcgis.discovery.cache;

import com.azure.core.util.BinaryData;
import com.azure.storage.blob.BlobClient;
import com.azure.storage.blob.BlobContainerClient;
import com.azure.storage.blob.BlobServiceClientBuilder;
import com.azure.storage.blob.models.BlobHttpHeaders;
import com.azure.storage.blob.options.BlobParallelUploadOptions;
import com.esri.arcgis.discovery.cache.CacheRandomAccessFile.CacheRandomAccessFileType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs against Azurite, the Azure Storage emulator that .ci/run starts; AZURITE_BLOB_PORT gives its port.
 */
class CacheRandomAccessAzureBlobTest {

    // Azurite's well-known development account
    private static final String CONNECTION_STRING = "DefaultEndpointsProtocol=http;AccountName=devstoreaccount1;"
            + "AccountKey=Eby8vdM02xNOcqFlqUwJPLlmEtlCDXJ1OUzFT50uSRZ6IFsuFq2UVErCz4I6tq/K1SZFPTOtr/KBHBeksoGMGw==;"
            + "BlobEndpoint=http://127.0.0.1:" + System.getenv().getOrDefault("AZURITE_BLOB_PORT", "10000") + "/devstoreaccount1;";
    /**
     * The random suffix keeps runs against a shared emulator from colliding on the container name.
     */
    private static final String CONTAINER = "tiles-" + UUID.randomUUID();
    private static final byte[] CONTENT = new byte[300];
    private static BlobClient blob;

    private final CacheRandomAccessFileFactory factory = new CacheRandomAccessFileFactory(CacheRandomAccessFileType.AZURE_BLOB, CONNECTION_STRING);

    @BeforeAll
    static void uploadBlobs() {
        // Byte i holds i*7 cut to a byte, so index 40 holds 280-256=24; a misplaced range
        // therefore shows up as different bytes.
        for (int i = 0; i < CONTENT.length; i++) CONTENT[i] = (byte) (i * 7);
        BlobContainerClient container = new BlobServiceClientBuilder().connectionString(CONNECTION_STRING).buildClient()
                .createBlobContainer(CONTAINER);
        // The first blob's client is kept so a test can compare lastModified with the blob's own
        // properties.
        blob = container.getBlobClient("L01/R0.bundle");
        // These three headers are the ones assertReadsAndProperties expects back.
        blob.uploadWithResponse(new BlobParallelUploadOptions(BinaryData.fromBytes(CONTENT)).setHeaders(new BlobHttpHeaders()
                .setContentType("application/octet-stream").setContentEncoding("identity")
                .setContentDisposition("attachment; filename=R0.bundle")), null, null);
        // A second blob under another prefix gives printKeys two names to list.
        container.getBlobClient("L02/R1.bundle").upload(BinaryData.fromString("second"));
    }

    /**
     * The object-store files' shared checks, on an object written with these content headers.
     */
    static void assertReadsAndProperties(CacheRandomAccessFile file, byte[] content) throws IOException {
        // the end offset is exclusive
        assertArrayEquals(Arrays.copyOfRange(content, 100, 150), file.read(100, 150));
        // A whole read still returns all the bytes, 300 here, after a ranged read has already
        // taken place.
        assertArrayEquals(content, file.read());
        assertArrayEquals(content, file.getAsInputStream().readAllBytes());
        // The length comes from the stored object and must equal the number of bytes uploaded.
        assertEquals(content.length, file.getContentLength());
        assertEquals("application/octet-stream", file.getContentType());
        assertEquals("identity", file.getContentEncoding());
        assertEquals("attachment; filename=R0.bundle", file.getContentDisposition());
        assertTrue(file.exists());
    }

    @Test
    void readsBlobsThroughTheFactory() throws IOException {
        CacheRandomAccessFile file = factory.connect("/" + CONTAINER + "/L01/R0.bundle");
        assertReadsAndProperties(file, CONTENT);
        // The file reports its last-modified time in whole seconds since the epoch, matching the
        // blob's timestamp as truncated by toEpochSecond.
        assertEquals(blob.getProperties().getLastModified().toEpochSecond(), file.lastModified());
        // a fresh file answers from the store without a read
        CacheRandomAccessFile fresh = factory.connect("\\" + CONTAINER + "\\L01\\R0.bundle");
        assertTrue(fresh.exists());
        assertEquals(CONTENT.length, fresh.getContentLength());
    }

    @Test
    void printsTheContainersBlobNames() {
        // printKeys is reached through the concrete CacheRandomAccessAzureBlob type, hence the
        // cast.
        CacheRandomAccessAzureBlob file = (CacheRandomAccessAzureBlob) factory.connect("/" + CONTAINER + "/L01/R0.bundle");
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is swapped for a capturing stream and restored in finally, so a failure
        // cannot leave later tests printing into the buffer.
        System.setOut(new PrintStream(captured, true));
        try {
            file.printKeys(CONTAINER);
        } finally {
            System.setOut(out);
        }
        // The names come one per line; carriage returns are stripped so that the check also holds
        // with Windows line endings.
        assertEquals("L01/R0.bundle\nL02/R1.bundle\n", captured.toString().replace("\r", ""));
    }

    @Test
    void missingBlobsAndBadPaths() throws IOException {
        CacheRandomAccessFile missing = factory.connect("/" + CONTAINER + "/L09/none.bundle");
        // Reads of a missing blob raise IOException, while lastModified gives -1 and exists gives
        // false instead of throwing.
        assertThrows(IOException.class, () -> missing.read(0, 10));
        assertThrows(IOException.class, missing::read);
        assertEquals(-1, missing.lastModified());
        assertFalse(missing.exists());
        // A path that names only the container, with no blob, is refused at connect time with a
        // RuntimeException.
        assertThrows(RuntimeException.class, () -> factory.connect("/" + CONTAINER));
    }
}
