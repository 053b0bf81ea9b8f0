/*
 * Tests the S3 and OSS kinds of CacheRandomAccessFile against two S3Proxy servers running in this
 * JVM, each backed by transient storage. startServers uploads the same 300-byte object with the
 * same content headers to a tiles bucket on each server, using the AWS SDK for one and the OSS
 * client for the other. checkReads then runs the shared Azure assertions plus a missing-object
 * probe through a factory. Further tests check that several S3-compatible types all open the S3
 * file and that a wrong secret fails on the first read.
 */
package com.esri.arcgis.discovery.cache;

import com.aliyun.oss.ClientBuilderConfiguration;
import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.ObjectMetadata;
import com.esri.arcgis.discovery.cache.CacheRandomAccessFile.CacheRandomAccessFileType;
import org.gaul.s3proxy.S3Proxy;
import org.gaul.s3proxy.auth.AuthenticationType;
import org.gaul.s3proxy.nio2blob.TransientNio2BlobStore;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3Client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs against S3Proxy started in this JVM on 127.0.0.1: one with AWS v4 authentication for the
 * S3 file, one with authorization off for the OSS file, since S3Proxy does not check OSS signatures.
 */
class CacheRandomAccessS3FileTest {

    /**
     * The same key id and secret serve both as the account the proxies accept and as the clients'
     * credentials.
     */
    private static final String KEY_ID = "access";
    private static final String SECRET = "secret";
    private static final byte[] CONTENT = new byte[300];
    private static S3Proxy s3;
    private static S3Proxy oss;

    /**
     * Port 0 lets the system pick a free port, which getPort reads back later.
     */
    private static S3Proxy start(AuthenticationType authentication) throws Exception {
        S3Proxy proxy = S3Proxy.builder().blobStore(new TransientNio2BlobStore())
                .endpoint(URI.create("http://127.0.0.1:0")).awsAuthentication(authentication, KEY_ID, SECRET).build();
        // The polling loop that follows waits until the proxy reports STARTED, so no client
        // connects before it is ready.
        proxy.start();
        while (!"STARTED".equals(proxy.getState())) Thread.sleep(10);
        return proxy;
    }

    private static String connectionString(S3Proxy proxy, String secret) {
        // Builds semicolon-separated key=value pairs with the endpoint on the proxy's actual port;
        // a different secret yields a string that the AWS-authenticating proxy rejects.
        return "ACCESS_KEY_ID=" + KEY_ID + ";SECRET_KEY=" + secret + ";REGION=us-east-1;Endpoint=http://127.0.0.1:" + proxy.getPort() + ";";
    }

    @BeforeAll
    static void startServers() throws Exception {
        // Byte i holds i*3 cut to a byte, so index 100 holds 300-256=44.
        for (int i = 0; i < CONTENT.length; i++) CONTENT[i] = (byte) (i * 3);
        s3 = start(AuthenticationType.AWS_V4);
        oss = start(AuthenticationType.NONE);

        // Path-style addressing keeps the bucket in the URL path, since a bare IP endpoint cannot
        // carry a bucket subdomain.
        try (S3Client client = S3Client.builder().region(Region.US_EAST_1).forcePathStyle(true)
                .endpointOverride(URI.create("http://127.0.0.1:" + s3.getPort()))
                .credentialsProvider(StaticCredentialsProvider.create(AwsBasicCredentials.create(KEY_ID, SECRET))).build()) {
            client.createBucket(b -> b.bucket("tiles"));
            client.putObject(p -> p.bucket("tiles").key("L01/R0.bundle").contentType("application/octet-stream")
                    .contentEncoding("identity").contentDisposition("attachment; filename=R0.bundle"), RequestBody.fromBytes(CONTENT));
        }

        ClientBuilderConfiguration configuration = new ClientBuilderConfiguration();
        // Second-level-domain mode makes the OSS client put the bucket in the path as well, for
        // the same reason.
        configuration.setSLDEnabled(true);
        OSS client = new OSSClientBuilder().build("http://127.0.0.1:" + oss.getPort(), KEY_ID, SECRET, configuration);
        client.createBucket("tiles");
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        metadata.setContentEncoding("identity");
        metadata.setContentDisposition("attachment; filename=R0.bundle");
        client.putObject("tiles", "L01/R0.bundle", new ByteArrayInputStream(CONTENT), metadata);
        // shutdown releases the OSS client's resources; the S3 client above is closed by
        // try-with-resources.
        client.shutdown();
    }

    @AfterAll
    static void stopServers() throws Exception {
        s3.stop();
        oss.stop();
    }

    private static void checkReads(CacheRandomAccessFileFactory factory) throws IOException {
        // Taken in whole seconds before connecting, so the object uploaded in startServers must be
        // at most 600 seconds older and at most one second later.
        long before = System.currentTimeMillis() / 1000;
        CacheRandomAccessFile file = factory.connect("/tiles/L01/R0.bundle");
        CacheRandomAccessAzureBlobTest.assertReadsAndProperties(file, CONTENT);
        // in seconds, and not long before the test read it
        long lastModified = file.lastModified();
        // For example, with before = 1000, lastModified must lie between 401 and 1001 inclusive.
        assertTrue(lastModified > before - 600 && lastModified <= before + 1, String.valueOf(lastModified));
        file.close();

        // Backslash separators are accepted as well as forward slashes.
        CacheRandomAccessFile missing = factory.connect("\\tiles\\L09\\none.bundle");
        assertThrows(IOException.class, () -> missing.read(0, 10));
        assertEquals(-1, missing.lastModified());
        assertFalse(missing.exists());
    }

    @Test
    void readsS3Objects() throws IOException {
        checkReads(new CacheRandomAccessFileFactory(CacheRandomAccessFileType.AMAZON_S3, connectionString(s3, SECRET)));
    }

    @Test
    void readsOssObjects() throws IOException {
        checkReads(new CacheRandomAccessFileFactory(CacheRandomAccessFileType.ALIBABA_OSS, connectionString(oss, SECRET)));
    }

    @Test
    void s3CompatibleTypesShareTheS3File() {
        // HUAWEI_S3, GOOGLE and ARCGISDATASTORE are expected to open the S3 file, like AMAZON_S3,
        // and not the OSS one, on the same connection string.
        for (CacheRandomAccessFileType type : new CacheRandomAccessFileType[] { CacheRandomAccessFileType.AMAZON_S3,
                CacheRandomAccessFileType.HUAWEI_S3, CacheRandomAccessFileType.GOOGLE, CacheRandomAccessFileType.ARCGISDATASTORE }) {
            CacheRandomAccessFile file = new CacheRandomAccessFileFactory(type, connectionString(s3, SECRET)).connect("/tiles/L01/R0.bundle");
            assertInstanceOf(CacheRandomAccessS3File.class, file);
            assertFalse(file instanceof CacheRandomAccessOSSFile);
        }
        // Clears whatever the factory cached for these four connections, so nothing carries into
        // other tests.
        CacheRandomAccessFileFactory.clearAllCache();
    }

    @Test
    void wrongSecretIsRefused() {
        CacheRandomAccessFile file = new CacheRandomAccessFileFactory(CacheRandomAccessFileType.AMAZON_S3,
                connectionString(s3, "wrong")).connect("/tiles/L01/R0.bundle");
        // The factory accepts the wrong secret, and the refusal appears only as an IOException on
        // the first read.
        assertThrows(IOException.class, () -> file.read(0, 10));
    }
}
