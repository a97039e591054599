package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.AddRoleResponse;

import d.f.b.g_2;
import d.f.b.t;

import org.json.JSONException;

/**
 * Parses the add-role response after the shared error check.
 */
public class AddRoleResponseAnalysis extends JsonErrorAnalysis {

    public AddRoleResponse addRoleResponse = null;

    @Override
    public void parser(String json) throws t, JSONException {
        // The error check in the base class runs first; if it throws, addRoleResponse keeps its
        // previous value.
        super.parser(json);
        final g_2 builder = new g_2();
        builder.c();
        builder.b();
        addRoleResponse = builder.a().a(json, AddRoleResponse.class);
    }
}
