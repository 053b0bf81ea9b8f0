/*
 * Gson-bound holder of cloud credential values. The class declares no accessors, so Gson fills and
 * reads the private fields by reflection.
 */
package com.esri.arcgis.discovery.cloud.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CloudSecret implements Serializable {
    @SerializedName("accessKey")
    private String accessKey;

    @SerializedName("secretKey")
    private String secretKey;

    @SerializedName("storageAccountName")
    private String storageAccountName;

    @SerializedName("storageAccountKey")
    private String storageAccountKey;

    /**
     * A key absent from the JSON leaves its field null, as Gson does for every field here.
     */
    @SerializedName("sasToken")
    private String sasToken;

    @SerializedName("accountName")
    private String accountName;

    @SerializedName("accountKey")
    private String accountKey;

    @SerializedName("sharedAccessKeyName")
    private String sharedAccessKeyName;

    @SerializedName("sharedAccessKey")
    private String sharedAccessKey;

    @SerializedName("managedIdentityClientId")
    private String managedIdentityClientId;

    @SerializedName("tenantId")
    private String tenantId;

    @SerializedName("clientId")
    private String clientId;

    @SerializedName("clientSecret")
    private String clientSecret;
}
