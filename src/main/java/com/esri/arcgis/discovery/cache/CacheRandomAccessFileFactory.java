package com.esri.arcgis.discovery.cache;

/**
 * Factory that creates and opens the CacheRandomAccessFile
 * implementation matching the configured file type.
 */
public class CacheRandomAccessFileFactory {        

    private CacheRandomAccessFile.CacheRandomAccessFileType fileType = null;
    private String connectionString = null;

    /**
     * Create a CacheRandomAccessFileFactory.
     * @param type The file type.
     * @param connectionString The connection string.
     */
    public CacheRandomAccessFileFactory(CacheRandomAccessFile.CacheRandomAccessFileType type, String connectionString) {
        this.fileType = type;
        this.connectionString = connectionString;
    }

    /**
     * Connect to a cached random access file.
     * @param filePath The file path.
     * @return A CacheRandomAccessFile.
     */
    public CacheRandomAccessFile connect(String filePath) {

        CacheRandomAccessFile file = null;
        // fileType must be non-null, because a switch on null throws NullPointerException.
        switch (fileType) {
            case ALIBABA_OSS:
                file = new CacheRandomAccessOSSFile();
                break;
            // These S3-compatible types share one implementation. open receives fileType so the
            // instance can tell them apart.
            case AMAZON_S3:
            case HUAWEI_S3:
            case GOOGLE:
                file = new CacheRandomAccessS3File();
                break;
            case AZURE_BLOB:
                file = new CacheRandomAccessAzureBlob();
                break;
            // The ArcGIS data store is also read through the S3 implementation.
            case ARCGISDATASTORE:
                file = new CacheRandomAccessS3File();
                break;
            case FILE:
                file = new CacheRandomAccessDiskFile();
                break;
            default:
                file = new CacheRandomAccessDiskFile(); // default to CacheRandomAccessFileType.FILE
                break;

        }
        // Callers always get an already opened instance. Exceptions thrown by open, such as the
        // disk file's RuntimeException, reach the caller.
        file.open(fileType, connectionString, filePath);
        return file;

    }
    
    /**
     * Clears the caches of every implementation the factory can create.
     */
    public static void clearAllCache() {
        CacheRandomAccessAzureBlob.clearAllCache();
    	CacheRandomAccessOSSFile.clearAllCache();
    	CacheRandomAccessS3File.clearAllCache();
    	CacheRandomAccessDiskFile.clearAllCache();
    }

}
