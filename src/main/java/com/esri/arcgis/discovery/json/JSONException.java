/*
 * Package-local subtype of org.json's JSONException, built from a message alone.
 */
package com.esri.arcgis.discovery.json;

public class JSONException extends org.json.JSONException {

    private static final long serialVersionUID = 1L;

    public JSONException(String message) {
        super(message);
    }
}
