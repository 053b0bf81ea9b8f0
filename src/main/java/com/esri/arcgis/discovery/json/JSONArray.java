package com.esri.arcgis.discovery.json;

/**
 * org.json's JSONArray that hands out this package's JSONObject.
 */
public class JSONArray extends org.json.JSONArray {

    public JSONArray(String source) throws JSONException {
        super(source);
    }

    @Override
    public JSONObject getJSONObject(int index) throws JSONException {
        return new JSONObject(super.getJSONObject(index).toString());
    }
}
