/*
 * Turns a response body into an UpdateRoleResponse. The inherited parser runs first, then a Gson
 * instance built on each call maps the whole JSON object onto the bean.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.UpdateRoleResponse;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;

public class UpdateRoleResponseAnalysis extends JsonErrorAnalysis {

    /**
     * Null until parser succeeds; if either step throws, the previous value stays.
     */
    public UpdateRoleResponse updateRoleResponse = null;

    @Override
    public void parser(String json) throws JsonSyntaxException, JSONException {
        super.parser(json);
        final GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.disableHtmlEscaping();
        updateRoleResponse = builder.create().fromJson(json, UpdateRoleResponse.class);
    }
}
