/*
 * Turns a response body into a CorpApplyStatusResult. The inherited parser runs first, then a Gson
 * instance built fresh for each call maps the whole JSON object onto the bean.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpApplyStatusResult;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;

public class CorpApplyStatusAnalysis extends JsonErrorAnalysis {
    /**
     * Null until parser succeeds; an exception from either step leaves the previous value in
     * place.
     */
    public CorpApplyStatusResult corpApplyStatusResult = null;

    @Override
    public void parser(String json) throws JsonSyntaxException, JSONException {
        super.parser(json);
        final GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.disableHtmlEscaping();
        corpApplyStatusResult = builder.create().fromJson(json, CorpApplyStatusResult.class);
    }
}
