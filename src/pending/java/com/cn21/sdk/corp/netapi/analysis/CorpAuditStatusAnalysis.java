package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpAudit;

import d.f.b.g_2;
import d.f.b.t;

import org.json.JSONException;

/**
 * Maps the whole JSON body to CorpAudit.
 */
public class CorpAuditStatusAnalysis extends JsonErrorAnalysis {
    public CorpAudit corpAudit = null;

    @Override
    public void parser(String json) throws t, JSONException {
        // If the base error check throws, corpAudit is not assigned.
        super.parser(json);
        final g_2 builder = new g_2();
        builder.c();
        builder.b();
        corpAudit = builder.a().a(json, CorpAudit.class);
    }
}
