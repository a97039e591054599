package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.GetRightResponse;

import d.f.b.g_2;
import d.f.b.t;

import org.json.JSONException;

/**
 * Maps the body to GetRightResponse.
 */
public class GetRightResponseAnalysis extends JsonErrorAnalysis {
    public GetRightResponse getRightResponse = null;

    @Override
    public void parser(String json) throws t, JSONException {
        // If the base error check throws, getRightResponse stays null or keeps its earlier value.
        super.parser(json);
        final g_2 builder = new g_2();
        builder.c();
        builder.b();
        getRightResponse = builder.a().a(json, GetRightResponse.class);
    }
}
