/*
 * Gson-bound connection settings for a cloud service, kept in one flat class that covers storage
 * buckets, blob containers, messaging namespaces, tables and databases. Any key missing from the
 * JSON leaves its field null, and Gson also fills the fields declared in CloudConnection.
 */
package com.esri.arcgis.discovery.cloud.data;

import com.google.gson.annotations.SerializedName;

public class CloudServiceConnection extends CloudConnection {
    @SerializedName("rootDir")
    private String rootDir;

    @SerializedName("rootDirUsage")
    private String rootDirUsage;

    @SerializedName("bucketName")
    private String bucketName;

    @SerializedName("regionEndpointUrl")
    private String regionEndpointUrl;

    @SerializedName("accountEndpointUrl")
    private String accountEndpointUrl;

    /**
     * endPoint and the several *EndpointUrl keys each map to a field of their own; nothing here
     * merges or prefers one over another.
     */
    @SerializedName("endPoint")
    private String endPoint;

    @SerializedName("protocol")
    private String protocol;

    @SerializedName("endpointSuffix")
    private String endpointSuffix;

    @SerializedName("containerName")
    private String containerName;

    @SerializedName("connectionString")
    private String connectionString;

    @SerializedName("servicePrincipal")
    private String servicePrincipal;

    @SerializedName("credential")
    private String credential;

    @SerializedName("namespace")
    private String namespace;

    /**
     * These two JSON keys begin with a capital letter, unlike the rest, and Gson matches key names
     * case-sensitively, so the exact case must be kept.
     */
    @SerializedName("SharedAccessKeyName")
    private String SharedAccessKeyName;

    @SerializedName("SharedAccessKey")
    private String SharedAccessKey;

    @SerializedName("serviceBusEndpointUrl")
    private String serviceBusEndpointUrl;

    @SerializedName("tableEndpointUrl")
    private String tableEndpointUrl;

    @SerializedName("databaseId")
    private String databaseId;

    @SerializedName("cosmosDBConnectionMode")
    private String cosmosDBConnectionMode;

    @SerializedName("resourceGroupName")
    private String resourceGroupName;

    @SerializedName("subscriptionId")
    private String subscriptionId;
}
