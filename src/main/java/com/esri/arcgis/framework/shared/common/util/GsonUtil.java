/*
 * Keeps one shared Gson with both a deserializer and a serializer for List<CloudServiceTag>, and
 * toJson writes any object through it.
 */
package com.esri.arcgis.framework.shared.common.util;

import com.esri.arcgis.discovery.cloud.data.CloudServiceTag;
import com.esri.arcgis.discovery.cloud.data.deserializer.CloudProviderTagDeserializer;
import com.esri.arcgis.discovery.cloud.data.serializer.CloudProviderTagSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {

    /**
     * Both adapters are bound to this exact generic type, so only values declared as
     * List<CloudServiceTag> use them, not other lists.
     */
    private static final Type TAG_LIST = new TypeToken<List<CloudServiceTag>>(){}.getType();

    // Cloud service tags are written and read as an array of one-entry objects, as CloudProvider does.
    public static Gson gson = new GsonBuilder()
            .registerTypeAdapter(TAG_LIST, new CloudProviderTagDeserializer())
            .registerTypeAdapter(TAG_LIST, new CloudProviderTagSerializer())
            .create();

    /**
     * Uses the shared gson, so tag lists inside the object are written by
     * CloudProviderTagSerializer.
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
