/*
 * Describes one cloud provider (id, name, region, namespace, credential, its services and service
 * tags) and converts it to and from JSON with a private Gson instance instead of GsonUtil. Both
 * toJSON and fromJson go through that instance, so the custom tag adapters apply in both
 * directions.
 */
package com.esri.arcgis.discovery.cloud.data;

import com.esri.arcgis.discovery.cloud.data.deserializer.CloudProviderTagDeserializer;
import com.esri.arcgis.discovery.cloud.data.serializer.CloudProviderTagSerializer;
import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.json.JSONSerializable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class CloudProvider implements JSONSerializable, Serializable {

    /**
     * Both adapters are registered for the exact type List<CloudServiceTag>, so only the
     * cloudServiceTags field goes through them; every other field, including the nested credential
     * and services, uses Gson's default reflective mapping.
     */
    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(new TypeToken<List<CloudServiceTag>>(){}.getType(), new CloudProviderTagDeserializer())
            .registerTypeAdapter(new TypeToken<List<CloudServiceTag>>(){}.getType(), new CloudProviderTagSerializer())
            .create();

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("region")
    private String region;

    @SerializedName("namespace")
    private String namespace;

    @SerializedName("credential")
    private CloudCredential credential;

    @SerializedName("cloudServices")
    private List<CloudService> cloudServices;

    @SerializedName("cloudServiceTags")
    private List<CloudServiceTag> cloudServiceTags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CloudCredential getCredential() {
        return credential;
    }

    public void setCredential(CloudCredential credential) {
        this.credential = credential;
    }

    public List<CloudService> getCloudServices() {
        return cloudServices;
    }

    public void setCloudServices(List<CloudService> cloudServices) {
        this.cloudServices = cloudServices;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public List<CloudServiceTag> getCloudServiceTags() {
        return cloudServiceTags;
    }

    public void setCloudServiceTags(List<CloudServiceTag> cloudServiceTags) {
        this.cloudServiceTags = cloudServiceTags;
    }

    @Override
    public JSONObject toJSON() {
        return new JSONObject(gson.toJson(this));
    }

    /**
     * Returns null for null or empty input, as Gson.fromJson does, and throws JsonSyntaxException
     * on malformed JSON.
     */
    public static CloudProvider fromJson(String json) {
        return gson.fromJson(json, CloudProvider.class);
    }
}
