/*
 * Wraps one tag's key-value map, kept as passed; getTagMap returns that same instance.
 */
package com.esri.arcgis.discovery.cloud.data;

import java.io.Serializable;
import java.util.Map;

public class CloudServiceTag implements Serializable {
    private Map<String, String> tagMap;

    public CloudServiceTag(Map<String, String> tagMap) {
        this.tagMap = tagMap;
    }

    public Map<String, String> getTagMap() {
        return tagMap;
    }
}
