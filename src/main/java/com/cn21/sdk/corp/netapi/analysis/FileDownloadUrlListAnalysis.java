/*
 * Turns a multi-file download address response into a list of FileDownloadUrl beans, pairing each
 * entry's "fileId" with its "url", after the base parse.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.FileDownloadUrl;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：多个文件获取下载地址解析器
 */
public class FileDownloadUrlListAnalysis extends JsonErrorAnalysis {
    public List<FileDownloadUrl> fileDownloadUrlList = null;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        JSONObject jsonObject = new JSONObject(inputStream);
        // getJSONArray throws JSONException when "downloadUrlList" is absent or not an array, so
        // this key is required.
        JSONArray downloadUrlList = jsonObject.getJSONArray("downloadUrlList");
        fileDownloadUrlList = new ArrayList<FileDownloadUrl>();
        for (int i = 0; i < downloadUrlList.length(); i++) {
            FileDownloadUrl temp = new FileDownloadUrl();
            JSONObject jsonObject1 = (JSONObject) downloadUrlList.get(i);
            // fileId is required: a missing one gives an empty string, which Long.valueOf rejects
            // with NumberFormatException.
            temp.fileId = Long.valueOf(jsonObject1.optString("fileId"));
            temp.downloadUrl = jsonObject1.optString("url");
            fileDownloadUrlList.add(temp);
        }
    }
}
