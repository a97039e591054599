/*
 * Builds a list of Corp beans from the "data" array of a response, reading each field by hand with
 * org.json after the base parse. Numeric ids arrive as strings and are converted to long, with an
 * empty or absent value mapped to 0.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.Corp;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：我所在的全部的工作圈列表解析器
 */
public class CorpListAnalysis extends JsonErrorAnalysis {
    /**
     * Stays null when the response has no "data" array; an empty array gives an empty list.
     */
    public List<Corp> corpList = null;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        JSONObject jsonObject = new JSONObject(inputStream);
        JSONArray data = jsonObject.optJSONArray("data");
        if (data != null) {
            corpList = new ArrayList<Corp>();
            for (int i = 0; i < data.length(); i++) {
                Corp corp = new Corp();
                // Each element must be a JSON object, otherwise the cast throws
                // ClassCastException.
                JSONObject temp = (JSONObject) data.get(i);
                String corpId = temp.optString("corpId");
                // optString yields an empty string for an absent key, and the check maps that to 0
                // so Long.valueOf never sees it; "1024" becomes 1024L, while non-numeric text
                // throws NumberFormatException.
                corp.corpId = corpId.isEmpty() ? 0 : Long.valueOf(temp.optString("corpId"));
                corp.corpUserId = temp.optString("corpUserId").isEmpty() ? 0 : Long.valueOf(temp.optString("corpUserId"));
                corp.corpName = temp.optString("corpName");
                corp.managerName = temp.optString("managerName");
                // Absent flags fall back to 0 from optInt here and to false from optBoolean below.
                corp.isCreator = temp.optInt("isCreator");
                corp.userRole = temp.optInt("userRole");
                corp.wqId = temp.optString("wqId");
                corp.createTime = temp.optString("createTime");
                corp.modifyTime = temp.optString("modifyTime");
                corp.corpFolderId = temp.optString("corpFolderId").isEmpty() ? 0 : Long.valueOf(temp.optString("corpFolderId"));
                corp.shareFolderId = temp.optString("shareFolderId").isEmpty() ? 0 : Long.valueOf(temp.optString("shareFolderId"));
                corp.isExpire = temp.optBoolean("isExpire");
                corpList.add(corp);
            }
        }
    }
}
