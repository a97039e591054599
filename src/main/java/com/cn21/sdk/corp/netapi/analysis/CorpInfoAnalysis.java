/*
 * Maps a work circle info response onto a CorpInfo bean with Gson, after the inherited parser has
 * handled the same text.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpInfo;
import com.google.gson.JsonSyntaxException;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

/**
 * 工作圈信息解析器
 */
public class CorpInfoAnalysis extends JsonErrorAnalysis {

    /**
     * Stays null until parser runs, then holds the Gson result.
     */
    public CorpInfo corpInfo = null;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        corpInfo = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(inputStream, CorpInfo.class);
    }
}
