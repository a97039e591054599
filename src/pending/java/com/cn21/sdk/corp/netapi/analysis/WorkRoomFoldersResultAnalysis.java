package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.CreateWorkRoomFoldersResult;

import d.f.b.g_2;
import d.f.b.t;

import org.json.JSONException;

/**
 * Maps the body to CreateWorkRoomFoldersResult.
 */
public class WorkRoomFoldersResultAnalysis extends JsonErrorAnalysis {
    public CreateWorkRoomFoldersResult createWorkRoomFoldersResult = null;

    @Override
    public void parser(String json) throws t, JSONException {
        // If the base error check throws, createWorkRoomFoldersResult stays null or keeps its
        // earlier value.
        super.parser(json);
        final g_2 builder = new g_2();
        builder.c();
        builder.b();
        createWorkRoomFoldersResult = builder.a().a(json, CreateWorkRoomFoldersResult.class);
    }
}
