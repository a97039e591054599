/*
 * Turns a response body into a CreateWorkRoomFoldersResult. The inherited parser runs first, then
 * a Gson instance built fresh on each call maps the whole JSON object onto the bean.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.CreateWorkRoomFoldersResult;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;

public class WorkRoomFoldersResultAnalysis extends JsonErrorAnalysis {
    /**
     * Null until parser succeeds; if either step throws, the previous value stays.
     */
    public CreateWorkRoomFoldersResult createWorkRoomFoldersResult = null;

    @Override
    public void parser(String json) throws JsonSyntaxException, JSONException {
        super.parser(json);
        final GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.disableHtmlEscaping();
        createWorkRoomFoldersResult = builder.create().fromJson(json, CreateWorkRoomFoldersResult.class);
    }
}
