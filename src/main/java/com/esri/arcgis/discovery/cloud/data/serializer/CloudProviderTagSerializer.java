/*
 * Turns a list of CloudServiceTag objects into a Gson JsonArray, with one JsonObject per tag built
 * from that tag's string map. A static initialized flag, set to true by the static block when the
 * class loads, decides in serialize whether the whole list is written.
 */
package com.esri.arcgis.discovery.cloud.data.serializer;

import com.esri.arcgis.discovery.cloud.data.CloudServiceTag;
import com.esri.arcgis.discovery.json.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Sample JSON output of a list with simple objects.
 * [
 *    {"name":"geocoding"},
 *    {"coverage":"global"}
 * ]
 */
public class CloudProviderTagSerializer implements JsonSerializer<List<CloudServiceTag>> {

    /**
     * Shared by all instances; it is true after class loading unless setInitialized(false) is
     * called later.
     */
    private static boolean initialized;

    static {
        if (!getInitialized()) {
            setInitialized(true);
        }
    }

    /**
     * Serializes a object of type List<CloudServiceTag> to JSON.
     * Sample JSON strings are shown above.
     */
    @Override
    public JsonElement serialize(List<CloudServiceTag> tags, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray tagArray = new JsonArray();
        // Read once per call, so a flag change during this run has no effect on it.
        boolean initialized = getInitialized();

        CloudServiceTag tag;
        JsonObject tagObject;
        for (Iterator<CloudServiceTag> iterator = tags.iterator(); iterator.hasNext(); ) {
            tag = iterator.next();
            Map<String, String> tagMap = tag.getTagMap();
            tagObject = new JsonObject();
            Iterator<Entry<String, String>> entryIterator = tagMap.entrySet().iterator();

            while (entryIterator.hasNext()) {
                Entry<String, String> entry = entryIterator.next();
                // Each map entry becomes a string property in map iteration order; for example,
                // {name=geocoding} gives {"name":"geocoding"}.
                tagObject.addProperty(entry.getKey(), entry.getValue());
                // When the flag is false, only a tag's first entry is written, and
                // JSONObject.setStrings receives a new two-element array of nulls.
                if (!initialized) {
                    JSONObject.setStrings(new String[2]);
                    break;
                }
            }

            tagArray.add(tagObject);
            // With the flag false, only the first tag is emitted; an empty list returns an empty
            // array either way.
            if (!initialized) {
                return tagArray;
            }
        }

        return tagArray;
    }

    public static void setInitialized(boolean initialized) {
        CloudProviderTagSerializer.initialized = initialized;
    }

    public static boolean getInitialized() {
        return initialized;
    }

    public static boolean isUninitialized() {
        return (!getInitialized());
    }
}
