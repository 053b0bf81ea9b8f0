/*
 * Turns a JSON array of objects into a list of CloudServiceTag, one per object, each holding that
 * object's entries as string pairs. GsonUtil registers it for List<CloudServiceTag>.
 */
package com.esri.arcgis.discovery.cloud.data.deserializer;

import com.esri.arcgis.discovery.cloud.data.CloudServiceTag;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the array written by CloudProviderTagSerializer: each object becomes one tag.
 * [
 *    {"name":"geocoding"},
 *    {"coverage":"global"}
 * ]
 */
public class CloudProviderTagDeserializer implements JsonDeserializer<List<CloudServiceTag>> {

    @Override
    public List<CloudServiceTag> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        List<CloudServiceTag> tags = new ArrayList<>();
        // getAsJsonArray throws IllegalStateException when the element is not an array, so a lone
        // tag object is rejected.
        for (JsonElement element : json.getAsJsonArray()) {
            // LinkedHashMap keeps each object's keys in JSON order. [{"a":"1","b":"2"},{"c":"3"}]
            // gives two tags, the first holding both a and b.
            Map<String, String> tagMap = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                // Numbers and booleans become their text, so {"rank":3} stores rank as "3"; a
                // nested object value throws.
                tagMap.put(entry.getKey(), entry.getValue().getAsString());
            }
            tags.add(new CloudServiceTag(tagMap));
        }
        return tags;
    }
}
