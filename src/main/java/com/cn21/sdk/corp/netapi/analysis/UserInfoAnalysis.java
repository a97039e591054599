/*
 * Maps a JSON response body onto UserInfo after the inherited parser has read the error fields
 * from the same text.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.UserInfo;
import com.google.gson.JsonSyntaxException;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

public class UserInfoAnalysis extends JsonErrorAnalysis {

    public UserInfo userInfo = null;

    @Override
    public void parser(String jsonResult) throws JsonSyntaxException, JSONException {
        super.parser(jsonResult);
        // Runs only if the error pass did not throw, so a malformed body leaves userInfo null.
        userInfo = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(jsonResult, UserInfo.class);
    }
}
