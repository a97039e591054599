/*
 * Sets isSuccess from a rename response's top-level success key, after the inherited parser has
 * run.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;

import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class RenameWorkRoomFileAnalysis extends JsonErrorAnalysis {
    public boolean isSuccess;

    @Override
    public void parser(String json) throws JsonSyntaxException, JSONException {
        super.parser(json);
        JSONObject jsonObject =new JSONObject(json);
        // parseBoolean accepts "true" in any letter case, so a JSON true or that string gives
        // true; anything else, or an absent key, gives false.
        isSuccess = Boolean.parseBoolean(jsonObject.optString("success"));
    }
}
