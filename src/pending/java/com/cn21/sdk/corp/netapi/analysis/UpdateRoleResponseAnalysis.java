package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.UpdateRoleResponse;

import d.f.b.g_2;
import d.f.b.t;

import org.json.JSONException;

/**
 * Maps the body to UpdateRoleResponse.
 */
public class UpdateRoleResponseAnalysis extends JsonErrorAnalysis {

    public UpdateRoleResponse updateRoleResponse = null;

    @Override
    public void parser(String json) throws t, JSONException {
        // If the base error check throws, updateRoleResponse stays null or keeps its earlier
        // value.
        super.parser(json);
        final g_2 builder = new g_2();
        builder.c();
        builder.b();
        updateRoleResponse = builder.a().a(json, UpdateRoleResponse.class);
    }
}
