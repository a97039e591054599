/*
 * Maps an upload response onto an UploadFile bean with Gson, after the inherited parser has
 * handled the same text.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.UploadFile;
import com.google.gson.JsonSyntaxException;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

/**
 * 说明：文件上传解析器
 */
public class UploadFileAnalysis extends JsonErrorAnalysis {

    public UploadFile uploadFile = null;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        // Malformed JSON throws JsonSyntaxException; empty input leaves the field null.
        uploadFile = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(inputStream, UploadFile.class);
    }
}
