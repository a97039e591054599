/*
 * Pulls the id of a newly created asynchronous batch task out of the response as a string, after
 * the base parse.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：异步批量任务 创建任务 解析器
 */
public class CreateBatchTaskAnalysis extends JsonErrorAnalysis {
    /**
     * Empty string when the response has no "taskId".
     */
    public String taskId;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        JSONObject jsonObject = new JSONObject(inputStream);
        taskId = jsonObject.optString("taskId");
    }
}
