package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.ClientVersionCheck;
import com.google.gson.ae;
import com.google.gson.r;

import org.json.JSONException;

/**
 * 说明：客户端版本检查解析器
 */
public class ClientVersionCheckAnalysis extends JsonErrorAnalysis {

    public ClientVersionCheck clientVersionCheck = null;

    /**
     * The base parser reads the text first; if it throws, clientVersionCheck keeps its previous
     * value.
     */
    @Override
    public void parser(String inputStream) throws ae, JSONException {
        super.parser(inputStream);
        clientVersionCheck = new r().Ds().Dt().Du().a(inputStream, ClientVersionCheck.class);
    }
}
