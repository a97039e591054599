/*
 * Maps an upload status response onto an UploadFileStatus bean with Gson once the base parse of
 * the same text has run.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.UploadFileStatus;
import com.google.gson.JsonSyntaxException;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

/**
 * 说明：上传状态解析器
 */
public class UploadFileStatusAnalysis extends JsonErrorAnalysis {

    /**
     * Null until parser runs and replaced on every call.
     */
    public UploadFileStatus uploadFileStatus = null;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        uploadFileStatus = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(inputStream, UploadFileStatus.class);
    }
}
