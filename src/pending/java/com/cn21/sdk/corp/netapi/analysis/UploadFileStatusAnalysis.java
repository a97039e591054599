package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.UploadFileStatus;
import com.google.gson.ae;
import com.google.gson.r;

import org.json.JSONException;

/**
 * 说明：上传状态解析器
 */
public class UploadFileStatusAnalysis extends JsonErrorAnalysis {

    public UploadFileStatus uploadFileStatus = null;

    @Override
    public void parser(String inputStream) throws ae, JSONException {
        // If the base parser throws, uploadFileStatus is not assigned and stays null on a fresh
        // instance.
        super.parser(inputStream);
        uploadFileStatus = new r().Ds().Dt().Du().a(inputStream, UploadFileStatus.class);
    }
}
