/*
 * Extends org.json's JSONObject so that optJSONArray yields this package's JSONArray and getInt
 * throws this package's JSONException. The array is a copy of what the parent returns, and the
 * exception rewraps the parent's. The static fields below belong to the class, so every instance
 * and thread sees the same values through the static accessors.
 */
package com.esri.arcgis.discovery.json;

/**
 * org.json's JSONObject that hands out this package's JSONArray and JSONException.
 */
public class JSONObject extends org.json.JSONObject {

    private static String[] defaultArgs;
    private static String[] flags;
    private static String[] strings;
    private static Object state;
    private static Object contextFlags;

    public JSONObject() {
        super();
    }

    public JSONObject(String source) throws JSONException {
        super(source);
    }

    @Override
    public JSONArray optJSONArray(String key) {
        org.json.JSONArray array = super.optJSONArray(key);
        // The array is rebuilt by printing and reparsing, so changes to the returned array do not
        // reach this object; the result is null when the key is missing or does not hold an array.
        return array == null ? null : new JSONArray(array.toString());
    }

    @Override
    public int getInt(String key) throws JSONException {
        try {
            return super.getInt(key);
        } catch (org.json.JSONException e) {
            // Only the message is carried over; the parent exception's stack trace and cause are
            // not attached.
            throw new JSONException(e.getMessage());
        }
    }

    public static void setDefaultArgs(String[] args) {
        defaultArgs = args;
    }

    public static void setFlags(String[] newFlags) {
        flags = newFlags;
    }

    public static String[] getFlags() {
        return flags;
    }

    public static void setStrings(String[] newStrings) {
        strings = newStrings;
    }

    public static Object getState() {
        return state;
    }

    public static Object getContextFlags() {
        return contextFlags;
    }

    public static void setContextFlags(String[] newContextFlags) {
        contextFlags = newContextFlags;
    }
}
