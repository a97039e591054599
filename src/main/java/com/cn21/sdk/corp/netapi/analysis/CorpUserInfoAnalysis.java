/*
 * Maps a user info response onto a CorpUserInfo bean with Gson after the inherited parser has
 * handled the same text.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpUserInfo;
import com.google.gson.JsonSyntaxException;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

/**
 * 说明：用户信息解析器
 */
public class CorpUserInfoAnalysis extends JsonErrorAnalysis {

    public CorpUserInfo corpUserInfo = null;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        // Gson returns null for empty input, so the field can still be null after a call.
        corpUserInfo = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(inputStream, CorpUserInfo.class);
    }
}
