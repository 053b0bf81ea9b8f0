/*
 * Contract for one stored object, read by byte range or whole. open binds an implementation to a
 * store kind, a connection string and a path; reads, streams and property getters then fetch from
 * the store, and close releases the client.
 */
package com.esri.arcgis.discovery.cache;

import com.esri.arcgis.discovery.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * A cached file read by byte ranges, from disk or from an object store.
 */
public interface CacheRandomAccessFile {

    enum CacheRandomAccessFileType {
        ALIBABA_OSS, AMAZON_S3, HUAWEI_S3, GOOGLE, AZURE_BLOB, ARCGISDATASTORE, FILE;

        private static JSONObject[] jsonObjects = null;

        public static JSONObject[] getJsonObjects() {
            return jsonObjects;
        }
    }

    void open(CacheRandomAccessFileType type, String connectionString, String bucket);

    /**
     * CacheRandomAccessS3File takes start as inclusive and end as exclusive, so read(0, 10)
     * returns the first ten bytes.
     */
    byte[] read(long start, long end) throws IOException;

    byte[] read() throws IOException;

    long lastModified() throws IOException;

    boolean exists() throws IOException;

    void close() throws IOException;

    void clearCache();

    InputStream getAsInputStream() throws IOException;

    long getContentLength() throws IOException;

    String getContentType() throws IOException;

    String getContentEncoding() throws IOException;

    String getContentDisposition() throws IOException;
}
