package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.QrcodeURLResult;

import d.f.b.g_2;
import d.f.b.t;

import org.json.JSONException;

/**
 * Maps the body to QrcodeURLResult.
 */
public class UserApplyURLAnalysis extends JsonErrorAnalysis {
    public QrcodeURLResult URLResult = null;

    @Override
    public void parser(String json) throws t, JSONException {
        // If the base error check throws, URLResult is left unassigned.
        super.parser(json);
        g_2 gson = new g_2();
        gson.c();
        gson.b();
        URLResult = gson.a().a(json,QrcodeURLResult.class);
    }
}
