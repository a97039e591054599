/*
 * Turns a client version check response into a ClientVersionCheck object by letting Gson map the
 * whole JSON text onto the bean, after the base parse has run on the same text.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.ClientVersionCheck;
import com.google.gson.JsonSyntaxException;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

/**
 * 说明：客户端版本检查解析器
 */
public class ClientVersionCheckAnalysis extends JsonErrorAnalysis {

    public ClientVersionCheck clientVersionCheck = null;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        // Gson copies matching keys onto the bean's fields, and malformed text throws
        // JsonSyntaxException.
        clientVersionCheck = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(inputStream, ClientVersionCheck.class);
    }
}
