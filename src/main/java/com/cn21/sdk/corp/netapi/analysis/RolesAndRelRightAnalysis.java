/*
 * Turns a response body into a RolesAndRelRight bean. The inherited parser runs first, then a Gson
 * instance built on each call maps the whole JSON object onto it.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.RolesAndRelRight;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;

public class RolesAndRelRightAnalysis extends JsonErrorAnalysis {

    /**
     * Null until parser succeeds; if either step throws, the previous value stays.
     */
    public RolesAndRelRight rolesAndRelRight = null;

    @Override
    public void parser(String json) throws JsonSyntaxException, JSONException {
        super.parser(json);
        final GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.disableHtmlEscaping();
        rolesAndRelRight = builder.create().fromJson(json, RolesAndRelRight.class);
    }

}
