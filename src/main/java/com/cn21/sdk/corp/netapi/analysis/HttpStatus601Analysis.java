/*
 * Maps the body of an HTTP 601 status response onto an HttpStatus601Message with Gson, after the
 * base parse.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.HttpStatus601Message;
import com.google.gson.JsonSyntaxException;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

/**
 * 说明：HTTP 601 状态信息解析器
 */
public class HttpStatus601Analysis extends JsonErrorAnalysis {

    /**
     * Starts as an empty message, but parser replaces it with the Gson result, which is null for
     * empty input.
     */
    public HttpStatus601Message message = new HttpStatus601Message();

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        message = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(inputStream, HttpStatus601Message.class);
    }
}
