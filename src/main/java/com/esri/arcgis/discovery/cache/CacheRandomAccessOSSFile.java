/*
 * Reads an object from Alibaba Cloud OSS. It reuses the S3 file's path splitting, lazy property
 * loading and error wrapping, and overrides only client setup, the metadata request, the ranged
 * fetch and shutdown. open must run before any read, property or close call, because each of them
 * uses the client it builds.
 */
package com.esri.arcgis.discovery.cache;

import com.aliyun.oss.ClientBuilderConfiguration;
import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.GetObjectRequest;
import com.aliyun.oss.model.ObjectMetadata;
import com.esri.arcgis.discovery.cloud.data.CloudConstant;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * A file in Alibaba Cloud OSS, read through Alibaba's OSS SDK. Paths, reads and failures are
 * handled as the S3 file handles them.
 */
public class CacheRandomAccessOSSFile extends CacheRandomAccessS3File {

    /**
     * Null until open builds it.
     */
    private OSS client = null;

    @Override
    public void open(CacheRandomAccessFileType type, String connectionString, String bucket) {
        // Splitting the path here sets bucketName and key, which loadProperties and fetch read
        // later.
        Map<String, String> values = openPath(type, connectionString, bucket);
        ClientBuilderConfiguration configuration = new ClientBuilderConfiguration();
        String endpoint = values.get(CloudConstant.ENDPOINT);
        if (endpoint != null) {
            // path-style: the bucket goes in the path, not in the host name
            configuration.setSLDEnabled(true);
        } else {
            endpoint = "https://oss-" + values.get(CloudConstant.CloudTableStoreConstant.REGION) + ".aliyuncs.com";
        }
        client = new OSSClientBuilder().build(endpoint,
                values.get(CloudConstant.CloudTableStoreConstant.ACCESS_KEY_ID),
                values.get(CloudConstant.CloudTableStoreConstant.SECRET_KEY), configuration);
    }

    @Override
    protected void loadProperties() {
        ObjectMetadata metadata = client.getObjectMetadata(bucketName, key);
        // OSS returns a Date, so its milliseconds are divided by 1000 to store seconds as the S3
        // file does; a missing date stores -1.
        lastModifiedEpoch = metadata.getLastModified() != null ? metadata.getLastModified().getTime() / 1000 : -1;
        objectSize = metadata.getContentLength();
        contentType = metadata.getContentType();
        contentEncoding = metadata.getContentEncoding();
        contentDisposition = metadata.getContentDisposition();
        propertiesLoaded = true;
    }

    @Override
    protected InputStream fetch(long first, long last) {
        GetObjectRequest request = new GetObjectRequest(bucketName, key);
        // setRange takes first and last byte offsets, both inclusive, matching the S3 fetch
        // contract; a negative last leaves the range unset and fetches the whole object.
        if (last >= 0) request.setRange(first, last);
        return client.getObject(request).getObjectContent();
    }

    @Override
    public void close() throws IOException {
        // Releases the OSS client's connections, so no call may use this file afterwards.
        client.shutdown();
    }
}
