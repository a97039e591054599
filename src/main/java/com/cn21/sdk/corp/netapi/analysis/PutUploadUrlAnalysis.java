/*
 * Extracts the file upload address from the "fileUploadUrl" key of a response, after the base
 * parse.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：上传地址解析器
 */
public class PutUploadUrlAnalysis extends JsonErrorAnalysis {

    /**
     * Null before parser runs; empty string if the key is missing.
     */
    public String fileUploadUrl;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        JSONObject jsonObject = new JSONObject(inputStream);
        fileUploadUrl = jsonObject.optString("fileUploadUrl");
    }
}
