package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.GetRolesResponse;

import d.f.b.g_2;
import d.f.b.t;

import org.json.JSONException;

/**
 * Maps the body to GetRolesResponse.
 */
public class GetRoleResponseAnalysis extends JsonErrorAnalysis {

    public GetRolesResponse getRolesResponse = null;

    @Override
    public void parser(String json) throws t, JSONException {
        // If the base error check throws, getRolesResponse is left unassigned.
        super.parser(json);
        final g_2 builder = new g_2();
        builder.c();
        builder.b();
        getRolesResponse = builder.a().a(json, GetRolesResponse.class);
    }

}
