package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpInfo;
import com.google.gson.ae;
import com.google.gson.r;

import org.json.JSONException;

/**
 * 工作圈信息解析器
 */
public class CorpInfoAnalysis extends JsonErrorAnalysis {

    public CorpInfo corpInfo = null;

    @Override
    public void parser(String inputStream) throws ae, JSONException {
        // If the base parser throws, corpInfo is never assigned and stays null on a fresh
        // instance.
        super.parser(inputStream);
        corpInfo = new r().Ds().Dt().Du().a(inputStream, CorpInfo.class);
    }
}
