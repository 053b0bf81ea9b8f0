/*
 * Bundles a provider name, a service name and type, a namespace, a container id and a service
 * connection into one object that can be written out as JSON. It offers only toJSON, which
 * serializes through GsonUtil and wraps the text in a JSONObject; the class has no fromJson of its
 * own.
 */
package com.esri.arcgis.discovery.cloud.data;

import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.json.JSONSerializable;
import com.esri.arcgis.framework.shared.common.util.GsonUtil;

import java.io.Serializable;

public class CloudLockConnectionInfo implements JSONSerializable, Serializable {

    private String cloudProviderName;
    private String cloudServiceName;
    private String cloudServiceType;
    private String nameSpace;
    private String containerId;
    /**
     * Written as a nested JSON object, shaped by that class's own fields.
     */
    private CloudServiceConnection cloudServiceConnection;

    public String getCloudProviderName() {
        return cloudProviderName;
    }

    public void setCloudProviderName(String cloudProviderName) {
        this.cloudProviderName = cloudProviderName;
    }

    public String getCloudServiceName() {
        return cloudServiceName;
    }

    public void setCloudServiceName(String cloudServiceName) {
        this.cloudServiceName = cloudServiceName;
    }

    public String getCloudServiceType() {
        return cloudServiceType;
    }

    public void setCloudServiceType(String cloudServiceType) {
        this.cloudServiceType = cloudServiceType;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public CloudServiceConnection getCloudServiceConnection() {
        return cloudServiceConnection;
    }

    public void setCloudServiceConnection(CloudServiceConnection cloudServiceConnection) {
        this.cloudServiceConnection = cloudServiceConnection;
    }

    @Override
    public JSONObject toJSON() {
        return new JSONObject(GsonUtil.toJson(this));
    }
}
