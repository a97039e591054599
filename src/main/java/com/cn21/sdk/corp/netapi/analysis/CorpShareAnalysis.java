/*
 * Reads one shared space detail from the top level of a response into a new CorpShare, field by
 * field with org.json, after the base parse. Id fields come as strings and are turned into long,
 * with empty or missing ones set to 0.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpShare;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：共享详情解析器
 */
public class CorpShareAnalysis extends JsonErrorAnalysis {

    /**
     * Null until parser runs; each call replaces it with a new object.
     */
    public CorpShare corpShare = null;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        JSONObject jsonObject = new JSONObject(inputStream);
        corpShare = new CorpShare();
        // optString returns an empty string for a missing key, which maps to 0; otherwise "88"
        // parses to 88L, and non-numeric text throws NumberFormatException.
        corpShare.corpId = jsonObject.optString("corpId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("corpId"));
        corpShare.coshareId = jsonObject.optString("coshareId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("coshareId"));
        corpShare.fileId = jsonObject.optString("fileId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("fileId"));
        corpShare.coshareName = jsonObject.optString("coshareName");
        corpShare.createTime = jsonObject.optString("createTime");
        corpShare.modifyTime = jsonObject.optString("modifyTime");
        // optLong returns 0 for a missing key, here and for the other long fields.
        corpShare.shareUsedSize = jsonObject.optLong("shareUsedSize");
        corpShare.creatorId = jsonObject.optString("creatorId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("creatorId"));
        corpShare.creatorName = jsonObject.optString("creatorName");
        corpShare.operRole = jsonObject.optLong("operRole");
        corpShare.totalNum = jsonObject.optLong("totalNum");
    }
}
