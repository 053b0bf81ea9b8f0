package com.esri.arcgis.discovery.stores;

import com.azure.storage.blob.BlobServiceClient;
import com.azure.storage.blob.BlobServiceClientBuilder;

/**
 * Azure Blob Storage reached through a storage connection string. The bucket is taken as the
 * caller passes it; the caller picks the container itself.
 */
public class AzureDataStore {

    private final String connectionString;

    public AzureDataStore(String connectionString, String bucket) {
        this.connectionString = connectionString;
    }

    public BlobServiceClient getBlobServiceClient() {
        return new BlobServiceClientBuilder().connectionString(connectionString).buildClient();
    }
}
