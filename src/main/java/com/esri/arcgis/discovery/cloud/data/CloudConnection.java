/*
 * Declares no fields of its own and only round-trips through JSON: fromJson parses with GsonUtil's
 * shared Gson and toJSON serializes with GsonUtil.toJson into a JSONObject.
 */
package com.esri.arcgis.discovery.cloud.data;

import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.json.JSONSerializable;
import com.esri.arcgis.framework.shared.common.util.GsonUtil;

import java.io.Serializable;

public class CloudConnection implements JSONSerializable, Serializable {
    public static CloudConnection fromJson(String json) {
        return GsonUtil.gson.fromJson(json, CloudConnection.class);
    }

    @Override
    public JSONObject toJSON() {
        return new JSONObject(GsonUtil.toJson(this));
    }
}
