package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.RolesAndRelRight;

import d.f.b.g_2;
import d.f.b.t;

import org.json.JSONException;

/**
 * Maps the body to RolesAndRelRight.
 */
public class RolesAndRelRightAnalysis extends JsonErrorAnalysis {

    public RolesAndRelRight rolesAndRelRight = null;

    @Override
    public void parser(String json) throws t, JSONException {
        // If the base error check throws, rolesAndRelRight is left unassigned.
        super.parser(json);
        final g_2 builder = new g_2();
        builder.c();
        builder.b();
        rolesAndRelRight = builder.a().a(json, RolesAndRelRight.class);
    }

}
