/*
 * Carries a credential's type, its secret and an optional authority host, and round-trips them as
 * JSON: fromJson parses with GsonUtil's shared Gson, and toJSON serializes with GsonUtil.toJson
 * before wrapping the text in a JSONObject.
 */
package com.esri.arcgis.discovery.cloud.data;

import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.json.JSONSerializable;
import com.esri.arcgis.framework.shared.common.util.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CloudCredential implements JSONSerializable, Serializable {
    @SerializedName("type")
    private String type;

    @SerializedName("secret")
    private CloudSecret secret;

    @SerializedName("authorityHost")
    private String authorityHost;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CloudSecret getSecret() {
        return secret;
    }

    public void setSecret(CloudSecret secret) {
        this.secret = secret;
    }

    public String getAuthorityHost() {
        return authorityHost;
    }

    public void setAuthorityHost(String authorityHost) {
        this.authorityHost = authorityHost;
    }

    public static CloudCredential fromJson(String json) {
        return GsonUtil.gson.fromJson(json, CloudCredential.class);
    }

    @Override
    public JSONObject toJSON() {
        return new JSONObject(GsonUtil.toJson(this));
    }

}
