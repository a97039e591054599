package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpApplyStatusResult;

import d.f.b.g_2;
import d.f.b.t;

import org.json.JSONException;

/**
 * Maps the whole JSON body to CorpApplyStatusResult.
 */
public class CorpApplyStatusAnalysis extends JsonErrorAnalysis {
    public CorpApplyStatusResult corpApplyStatusResult = null;

    @Override
    public void parser(String json) throws t, JSONException {
        // If the base error check throws, corpApplyStatusResult stays null or keeps its earlier
        // value.
        super.parser(json);
        final g_2 builder = new g_2();
        builder.c();
        builder.b();
        corpApplyStatusResult = builder.a().a(json, CorpApplyStatusResult.class);
    }
}
