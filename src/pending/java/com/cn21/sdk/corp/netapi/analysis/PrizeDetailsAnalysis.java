package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.PrizeDetails;

import d.f.b.g_2;
import d.f.b.t;

import org.json.JSONException;

public class PrizeDetailsAnalysis extends JsonErrorAnalysis {
    public PrizeDetails prizeDetails = null;

    @Override
    public void parser(String json) throws t, JSONException {
        super.parser(json);
        final g_2 builder = new g_2();
        builder.c();
        builder.b();
        prizeDetails = builder.a().a(json, PrizeDetails.class);
    }
}
