package com.esri.arcgis.discovery.cache;

import com.esri.arcgis.discovery.cloud.data.CloudConstant;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.S3ClientBuilder;
import software.amazon.awssdk.services.s3.model.GetObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectResponse;

/**
 * A file in an S3-compatible object store (Amazon S3, Huawei OBS, Google Cloud Storage, the
 * data store), read through the AWS SDK.
 */
public class CacheRandomAccessS3File implements CacheRandomAccessFile {

    protected CacheRandomAccessFileType fileType = null;
    private S3Client client = null;
    protected String bucketName = null;
    protected String key = null;
    protected long lastModifiedEpoch = -1;
    protected long objectSize = -1;
    protected String contentType = null;
    protected String contentEncoding = null;
    protected String contentDisposition = null;
    protected boolean propertiesLoaded = false;

    /**
     * Reads "key=value;" pairs, as CloudConstant's separators write them.
     */
    private static Map<String, String> parseConnectionString(String connectionString) {
        Map<String, String> values = new HashMap<>();
        for (String pair : connectionString.split(CloudConstant.SEMICOLON)) {
            int assignment = pair.indexOf(CloudConstant.ASSIGNMENT_OPERATOR);
            if (assignment > 0) {
                values.put(pair.substring(0, assignment).trim(), pair.substring(assignment + 1).trim());
            }
        }
        return values;
    }

    /**
     * Splits "/bucket/key" (or "\bucket\key") as CacheRandomAccessAzureBlob does: the first segment
     * names the bucket and the rest the key. Returns the connection string's values.
     */
    protected Map<String, String> openPath(CacheRandomAccessFileType type, String connectionString, String path) {
        fileType = type;
        String objectPath = path.replace("\\", "/");
        if (objectPath.startsWith("/")) objectPath = objectPath.substring(1);
        int firstSlash = objectPath.indexOf("/");
        bucketName = objectPath.substring(0, firstSlash);
        key = objectPath.substring(firstSlash + 1);
        return parseConnectionString(connectionString);
    }

    @Override
    public void open(CacheRandomAccessFileType type, String connectionString, String bucket) {
        Map<String, String> values = openPath(type, connectionString, bucket);
        S3ClientBuilder builder = S3Client.builder()
                .credentialsProvider(StaticCredentialsProvider.create(AwsBasicCredentials.create(
                        values.get(CloudConstant.CloudTableStoreConstant.ACCESS_KEY_ID),
                        values.get(CloudConstant.CloudTableStoreConstant.SECRET_KEY))))
                .region(Region.of(values.getOrDefault(CloudConstant.CloudTableStoreConstant.REGION, "us-east-1")));
        String endpoint = values.get(CloudConstant.ENDPOINT);
        if (endpoint != null) {
            builder.endpointOverride(URI.create(endpoint)).forcePathStyle(true);
        }
        client = builder.build();
    }

    // The properties are kept in fields, so the getters below can answer without another request.
    protected void loadProperties() {
        HeadObjectResponse head = client.headObject(HeadObjectRequest.builder().bucket(bucketName).key(key).build());
        lastModifiedEpoch = head.lastModified() != null ? head.lastModified().getEpochSecond() : -1;
        objectSize = head.contentLength();
        contentType = head.contentType();
        contentEncoding = head.contentEncoding();
        contentDisposition = head.contentDisposition();
        propertiesLoaded = true;
    }

    /**
     * The object's bytes from first to last, both inclusive; a negative last gives the whole object.
     */
    protected InputStream fetch(long first, long last) {
        GetObjectRequest.Builder request = GetObjectRequest.builder().bucket(bucketName).key(key);
        if (last >= 0) request.range("bytes=" + first + "-" + last);
        return client.getObject(request.build());
    }

    // Loads the properties, then opens the bytes; any failure becomes an IOException that carries
    // only the message, as in CacheRandomAccessAzureBlob.
    private InputStream openLoaded(long first, long last) throws IOException {
        try {
            loadProperties();
            return fetch(first, last);
        } catch (Exception e) {
            throw new IOException(e.getLocalizedMessage());
        }
    }

    // A loaded property, loading the properties first when no read has; failures give onFailure.
    private <T> T property(Supplier<T> value, T onFailure) {
        try {
            if (!propertiesLoaded) loadProperties();
            return value.get();
        } catch (Exception e) {
            return onFailure;
        }
    }

    /**
     * Return the byte range within the file.
     * @param start The start byte offset, inclusive.
     * @param end The end byte offset, exclusive.
     */
    @Override
    public byte[] read(long start, long end) throws IOException {
        // The range names its last byte, so end - 1.
        try (InputStream in = openLoaded(start, end - 1)) {
            return in.readAllBytes();
        }
    }

    @Override
    public byte[] read() throws IOException {
        try (InputStream in = openLoaded(0, -1)) {
            return in.readAllBytes();
        }
    }

    @Override
    public InputStream getAsInputStream() throws IOException {
        return openLoaded(0, -1);
    }

    /**
     * Seconds since the epoch, or -1 on failure.
     */
    @Override
    public long lastModified() throws IOException {
        return property(() -> lastModifiedEpoch, -1L);
    }

    @Override
    public boolean exists() throws IOException {
        return property(() -> true, false);
    }

    @Override
    public long getContentLength() throws IOException {
        return property(() -> objectSize, -1L);
    }

    @Override
    public String getContentType() throws IOException {
        return property(() -> contentType, null);
    }

    @Override
    public String getContentEncoding() throws IOException {
        return property(() -> contentEncoding, null);
    }

    @Override
    public String getContentDisposition() throws IOException {
        return property(() -> contentDisposition, null);
    }

    @Override
    public void close() throws IOException {
        client.close();
    }

    /**
     * No cache is held across instances, so there is nothing to clear.
     */
    public static void clearAllCache() {}

    @Override
    public void clearCache() {
        clearAllCache();
    }
}
