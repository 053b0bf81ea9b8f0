package com.esri.arcgis.discovery.stores;

import com.azure.storage.blob.BlobServiceClient;
import com.azure.storage.blob.BlobServiceClientBuilder;

/**
 * Azure Blob Storage reached through a storage connection string.
 */
public class AzureDataStore {

    private final String connectionString;
    private final String bucket;

    public AzureDataStore(String connectionString, String bucket) {
        this.connectionString = connectionString;
        this.bucket = bucket;
    }

    public BlobServiceClient getBlobServiceClient() {
        return new BlobServiceClientBuilder().connectionString(connectionString).buildClient();
    }
}
