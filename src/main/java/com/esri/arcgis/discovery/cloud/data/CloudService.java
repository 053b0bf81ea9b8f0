/*
 * Gson-bound description of one cloud service, whose connection nests a CloudServiceConnection
 * parsed in the same pass.
 */
package com.esri.arcgis.discovery.cloud.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CloudService implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Parsed from a nested JSON object, including fields that CloudServiceConnection inherits from
     * CloudConnection.
     */
    @SerializedName("connection")
    private CloudServiceConnection connection;

    @SerializedName("category")
    private String category;

    @SerializedName("usage")
    private String usage;

    @SerializedName("type")
    private String type;

    @SerializedName("version")
    private String version;

    @SerializedName("providerId")
    private String providerId;
}
