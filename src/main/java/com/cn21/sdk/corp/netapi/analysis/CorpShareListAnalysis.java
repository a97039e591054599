/*
 * Turns a shared space list response into a CorpShareList: the total "recordCount" plus one
 * CorpShare per element of the "data" array. Each element is mapped the same way as a single share
 * detail, with string ids converted to long and empty ones set to 0.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpShare;
import com.cn21.sdk.corp.netapi.bean.CorpShareList;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：共享列表解析器
 */
public class CorpShareListAnalysis extends JsonErrorAnalysis {
    /**
     * Null until parser runs; each call builds a fresh list object, so results from an earlier
     * call are not kept.
     */
    public CorpShareList corpShareList = null;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        JSONObject responseJsonObject = new JSONObject(inputStream);
        corpShareList = new CorpShareList();
        // Read from the top level, not from the array elements, and 0 when missing.
        corpShareList.recordCount = responseJsonObject.optInt("recordCount");
        JSONArray jsonArray = responseJsonObject.optJSONArray("data");
        // Without a "data" array the list object is still created and holds only the record count.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element must be a JSON object, otherwise the cast throws
                // ClassCastException.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                CorpShare corpShare = new CorpShare();
                corpShare.corpId = jsonObject.optString("corpId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("corpId"));
                corpShare.coshareId = jsonObject.optString("coshareId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("coshareId"));
                corpShare.fileId = jsonObject.optString("fileId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("fileId"));
                corpShare.coshareName = jsonObject.optString("coshareName");
                corpShare.createTime = jsonObject.optString("createTime");
                corpShare.modifyTime = jsonObject.optString("modifyTime");
                corpShare.shareUsedSize = jsonObject.optLong("shareUsedSize");
                corpShare.creatorId = jsonObject.optString("creatorId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("creatorId"));
                corpShare.creatorName = jsonObject.optString("creatorName");
                corpShare.operRole = jsonObject.optLong("operRole");
                corpShare.totalNum = jsonObject.optLong("totalNum");
                // Shares are appended in the order of the array.
                corpShareList.corpShareList.add(corpShare);
            }
        }
    }
}
