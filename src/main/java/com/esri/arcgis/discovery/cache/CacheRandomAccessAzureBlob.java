/*
 * Reads one Azure Storage blob for the cache. open splits a bucket path into a container and a
 * blob name and builds a BlobClient from an AzureDataStore; the read methods then fetch a byte
 * range or the whole blob. Each read first fetches the blob properties and keeps size, timestamp
 * and content headers in fields, so getters called after a read answer from those fields, while
 * before any read they ask the service each time. Client errors become IOException in the reads
 * and -1 or null in the getters.
 */
package com.esri.arcgis.discovery.cache;

import com.azure.core.http.rest.PagedIterable;
import com.azure.core.util.BinaryData;
import com.azure.storage.blob.BlobClient;
import com.azure.storage.blob.BlobContainerClient;
import com.azure.storage.blob.BlobServiceClient;
import com.azure.storage.blob.models.BlobItem;
import com.azure.storage.blob.models.BlobProperties;
import com.azure.storage.blob.models.BlobRange;
import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.stores.AzureDataStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public class CacheRandomAccessAzureBlob implements CacheRandomAccessFile {

    private BlobServiceClient serviceClient = null;
    private BlobClient blobClient = null;
    /**
     * Seconds since the epoch; -1 until a read loads it, and also when the service reports no
     * timestamp.
     */
    private long  lastModifiedEpoch = -1;
    private long blobSize = -1;
    private String   contentType = null;
    private String   contentEncoding = null;
    private String   contentDisposition = null;
    /**
     * Set by any read that fetched properties; exists() then answers true without a request.
     */
    private boolean propertiesLoaded = false;

    @Override
    public void open( CacheRandomAccessFileType type, String connectionString, String bucket) {

		// Backslashes become slashes and one leading slash is dropped, so a path like
		// \tiles\a\b.bin gives container "tiles" and blob "a/b.bin", with later slashes kept in
		// the blob name. A path with no slash makes indexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException.
		String blobPath = bucket.replace("\\","/");
		if( blobPath.startsWith("/") ) blobPath = blobPath.substring(1);
		
		int firstSlash = blobPath.indexOf("/");
		String blobContainerName = blobPath.substring(0, firstSlash);
		String blobName = blobPath.substring(firstSlash+1);

        // The unsplit bucket path goes to AzureDataStore with the connection string; only its
        // service client is used here.
        AzureDataStore azure = new AzureDataStore(connectionString, bucket);
        this.serviceClient = azure.getBlobServiceClient();
		BlobContainerClient container = serviceClient.getBlobContainerClient(blobContainerName);
		blobClient = container.getBlobClient(blobName);

    }

    /**
     * Return the byte range within the file.
     * @param start The start byte offset, inclusive.
     * @param end The end byte offset, exclusive.
     * @return The byte array.
     * @throws IOException
     */
    @Override
    public byte[] read( long start, long end) throws IOException {

        try {

            // Properties are refreshed on every read call, so the cached getters reflect the
            // latest read.
            BlobProperties props = blobClient.getProperties();
            lastModifiedEpoch = props.getLastModified() != null ? props.getLastModified().toEpochSecond() : -1;
            blobSize = props.getBlobSize();
            contentType = props.getContentType();
            contentEncoding = props.getContentEncoding();
            contentDisposition = props.getContentDisposition();
            propertiesLoaded = true;

            try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                // BlobRange takes an offset and a count, so the exclusive end becomes a length:
                // start 100 and end 150 request 50 bytes.
                BlobRange range = new BlobRange(start, end - start);
                blobClient.downloadWithResponse(output, range, null, null, false, null, null);
                return output.toByteArray();
            }

        } catch (Exception e) {
            // Any failure, from the properties request or the download, is rethrown as IOException
            // carrying only the message.
            throw new IOException(e.getLocalizedMessage());
        }


    }

    /**
     * Get all the bytes within a file.
     * @return The byte array.
     * @throws IOException
     */
    @Override
    public byte[] read() throws IOException {

        try {

            BlobProperties props = blobClient.getProperties();
            lastModifiedEpoch = props.getLastModified() != null ? props.getLastModified().toEpochSecond() : -1;
            blobSize = props.getBlobSize();
            contentType = props.getContentType();
            contentEncoding = props.getContentEncoding();
            contentDisposition = props.getContentDisposition();
            propertiesLoaded = true;

            // downloadContent loads the whole blob into memory in one call.
            BinaryData content = blobClient.downloadContent();
            return content.toBytes();

        } catch (Exception e) {
            throw new IOException(e.getLocalizedMessage());
        }

    }

    @Override
    public long lastModified() throws IOException {

        try {

            // The stored value is used only after a read set it; otherwise one properties request
            // is made and its result is not stored.
            if (lastModifiedEpoch != -1) return lastModifiedEpoch;

            BlobProperties props = blobClient.getProperties();
            return props.getLastModified() != null ? props.getLastModified().toEpochSecond() : -1;

        } catch (Exception e ) {
            return -1;
        }

    }

    @Override
    public boolean exists() throws IOException {

        // Once a read has fetched properties the blob counts as existing; otherwise the service is
        // asked, and any client error counts as not existing.
        if (propertiesLoaded) return true;
        try {
            return blobClient.exists();
        } catch(Exception e){}
        return false;

    }

    @Override
    public void close() throws IOException {

    }

    /**
     * Needs open to have run, since serviceClient is set there. Prints blob names of the named
     * container on the same service, and stops after the first name whenever getJsonObjects
     * returns non-null.
     */
    public void printKeys(String bucketName) {

        JSONObject[] jsonObjects = CacheRandomAccessFileType.getJsonObjects();

        BlobContainerClient container = serviceClient.getBlobContainerClient(bucketName);
		PagedIterable<BlobItem> blobs = container.listBlobs();
		Iterator<BlobItem> iterator = blobs.iterator();

		while (iterator.hasNext()) {
		    BlobItem blobItem = iterator.next();
			String key = blobItem.getName();
            System.out.println(key);
			if( jsonObjects != null ) break;
		}


    }

    /**
     * Holds no shared state to clear; the factory's clearAllCache calls it.
     */
    public static void clearAllCache() {}

    @Override
    public void clearCache() {
        clearAllCache();
    }

    @Override
    public InputStream getAsInputStream() throws IOException {

        try {

            BlobProperties props = blobClient.getProperties();
            lastModifiedEpoch = props.getLastModified() != null ? props.getLastModified().toEpochSecond() : -1;
            blobSize = props.getBlobSize();
            contentType = props.getContentType();
            contentEncoding = props.getContentEncoding();
            contentDisposition = props.getContentDisposition();
            propertiesLoaded = true;

            BinaryData content = blobClient.downloadContent();
            // As in read(), the whole blob is downloaded before the stream is returned, so the
            // stream reads from memory.
            return content.toStream();

        } catch (Exception e) {
            throw new IOException(e.getLocalizedMessage());
        }

    }

    @Override
    public long getContentLength() throws IOException {

        try {

            // -1 also means not yet loaded, so properties are queried unless a read already stored
            // the size.
            if( blobSize != -1 ) return blobSize;
            BlobProperties props = blobClient.getProperties();
            return props.getBlobSize();

        } catch (Exception e) {
            return -1;
        }

    }

    @Override
    public String getContentType() throws IOException {

        try {

            // Null also means not loaded, so a blob with no content type set causes a fresh
            // request on every call.
            if( contentType != null ) return contentType;
            BlobProperties props = blobClient.getProperties();
            return props.getContentType();

        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public String getContentEncoding() throws IOException {

        try {

            // Same cache-or-fetch rule as getContentType; a fetched value is returned without
            // being stored.
            if( contentEncoding != null ) return contentEncoding;
            BlobProperties props = blobClient.getProperties();
            return props.getContentEncoding();

        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public String getContentDisposition() throws IOException {

        try {

            // Same rule again: a null header is fetched anew each time.
            if( contentDisposition != null ) return contentDisposition;

            BlobProperties props = blobClient.getProperties();
            return props.getContentDisposition();

        } catch (Exception e) {
            return null;
        }

    }


}
