package com.esri.arcgis.discovery.cloud.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class CloudServiceTag implements Serializable {
    @SerializedName("tagMap")
    private Map<String, String> tagMap;

    public CloudServiceTag(Map<String, String> tagMap) {
        this.tagMap = tagMap;
    }

    public Map<String, String> getTagMap() {
        return tagMap;
    }
}
