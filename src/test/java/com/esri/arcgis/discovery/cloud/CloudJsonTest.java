/*
 * Checks that cloud provider and cloud config JSON survive a parse into their classes and back
 * without losing a field. It also checks that CloudLockConnectionInfo writes its provider name,
 * container id and nested connection. The round trips are compared with JSONObject.similar rather
 * than by string equality.
 */
package com.esri.arcgis.discovery.cloud;

import com.esri.arcgis.discovery.cloud.config.CloudConfig;
import com.esri.arcgis.discovery.cloud.data.CloudLockConnectionInfo;
import com.esri.arcgis.discovery.cloud.data.CloudProvider;
import com.esri.arcgis.discovery.cloud.data.CloudServiceConnection;
import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.framework.shared.common.util.GsonUtil;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CloudJsonTest {

    /**
     * One provider with a credential secret, one storage service with a connection and two tags
     * with different keys, so every nested type is covered.
     */
    private static final String PROVIDER = "{\"id\":\"p1\",\"name\":\"Amazon\",\"region\":\"us-east-1\",\"namespace\":\"ns\","
            + "\"credential\":{\"type\":\"accessKey\",\"authorityHost\":\"host\","
            + "\"secret\":{\"accessKey\":\"AK\",\"secretKey\":\"SK\"}},"
            + "\"cloudServices\":[{\"id\":\"s1\",\"name\":\"store\",\"category\":\"storage\",\"usage\":\"DEFAULT\","
            + "\"type\":\"objectStore\",\"version\":\"1\",\"providerId\":\"p1\","
            + "\"connection\":{\"bucketName\":\"tiles\",\"rootDir\":\"cache\",\"regionEndpointUrl\":\"url\"}}],"
            + "\"cloudServiceTags\":[{\"name\":\"geocoding\"},{\"coverage\":\"global\"}]}";

    @Test
    void providerAndConfigKeepEveryField() {
        JSONObject provider = CloudProvider.fromJson(PROVIDER).toJSON();
        // The rebuilt JSON is the failure message, which shows which field went missing.
        assertTrue(new JSONObject(PROVIDER).similar(provider), provider.toString());

        // The config wraps the same provider in a cloudProviders array, so its round trip covers
        // the provider nested one level down.
        String config = "{\"cloudProviders\":[" + PROVIDER + "]}";
        JSONObject configJson = CloudConfig.fromJson(config).toJSON();
        assertTrue(new JSONObject(config).similar(configJson), configJson.toString());
    }

    @Test
    void lockConnectionInfoToJson() {
        CloudLockConnectionInfo info = new CloudLockConnectionInfo();
        info.setCloudProviderName("Amazon");
        info.setContainerId("c1");
        // The connection is built with GsonUtil's shared Gson so that only bucketName is set.
        info.setCloudServiceConnection(GsonUtil.gson.fromJson("{\"bucketName\":\"b\"}", CloudServiceConnection.class));
        JSONObject json = info.toJSON();
        assertEquals("Amazon", json.getString("cloudProviderName"));
        assertEquals("c1", json.getString("containerId"));
        assertEquals("b", json.getJSONObject("cloudServiceConnection").getString("bucketName"));
    }
}
