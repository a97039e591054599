package com.mibevan.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call sites the APM agent routes JSONObject parsing and printing through, so it can time them.
 * Here they do the plain work.
 */
public class JSONObjectInstrumentation {

    @ReplaceCallSite
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    @ReplaceCallSite
    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
