/*
 * Turns a response body into a QrcodeURLResult. The inherited parser runs first, then a Gson
 * instance built on each call maps the whole JSON object onto the bean.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.QrcodeURLResult;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;

public class UserApplyURLAnalysis extends JsonErrorAnalysis {
    /**
     * Null until parser succeeds; if either step throws, the previous value stays.
     */
    public QrcodeURLResult URLResult = null;

    @Override
    public void parser(String json) throws JsonSyntaxException, JSONException {
        super.parser(json);
        GsonBuilder gson = new GsonBuilder();
        gson.serializeNulls();
        gson.disableHtmlEscaping();
        URLResult = gson.create().fromJson(json,QrcodeURLResult.class);
    }
}
