/*
 * Reads a single file download address from the "fileDownloadUrl" key into a FileDownloadUrl bean,
 * after the base parse.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.FileDownloadUrl;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：获取文件下载地址解析器
 */
public class FileDownloadUrlAnalysis extends JsonErrorAnalysis {

    /**
     * Created up front, so it is never null; each parse overwrites only its downloadUrl on the
     * same object.
     */
    public FileDownloadUrl fileDownloadUrl = new FileDownloadUrl();

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        JSONObject jsonObject = new JSONObject(inputStream);
        fileDownloadUrl.downloadUrl = jsonObject.optString("fileDownloadUrl");
    }
}
