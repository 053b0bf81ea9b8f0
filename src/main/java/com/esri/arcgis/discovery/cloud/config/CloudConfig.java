/*
 * Holds the list of cloud providers and converts it to and from JSON through GsonUtil, next to a
 * class-wide string array in a static field. The static initializer puts a two-element array there
 * when it is null, so the constructor's null check finds it set unless setFlags(null) ran before.
 */
package com.esri.arcgis.discovery.cloud.config;

import com.esri.arcgis.discovery.cloud.data.CloudProvider;
import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.json.JSONSerializable;
import com.esri.arcgis.framework.shared.common.util.GsonUtil;

import java.util.List;

public class CloudConfig implements JSONSerializable {

    /**
     * Shared by all instances and left out of the JSON, since Gson skips static fields by default.
     */
    private static String[] flags;
    private List<CloudProvider> cloudProviders;

    static {
        if (getFlags() == null) {
            setFlags(new String[2]);
        }
    }

    public CloudConfig() {}

    public CloudConfig(List<CloudProvider> cloudProviders) {
        String[] currentFlags = getFlags();
        this.cloudProviders = cloudProviders;
        // Runs only when the static array has been set back to null, and then acts on JSONObject,
        // not on this class.
        if (currentFlags == null) {
            JSONObject.setFlags(new String[4]);
        }
    }

    public List<CloudProvider> getCloudProviders() {
        return cloudProviders;
    }

    public void setCloudProviders(List<CloudProvider> cloudProviders) {
        this.cloudProviders = cloudProviders;
    }

    public static CloudConfig fromJson(String json) {
        return GsonUtil.gson.fromJson(json, CloudConfig.class);
    }

    @Override
    public JSONObject toJSON() {
        return new JSONObject(GsonUtil.toJson(this));
    }

    public static void setFlags(String[] newFlags) {
		flags = newFlags;
	}

    public static String[] getFlags() {
		return flags;
	}
}
