/*
 * Implemented by types that can render themselves as this package's JSONObject.
 */
package com.esri.arcgis.discovery.json;

public interface JSONSerializable {

    JSONObject toJSON();
}
