/*
 * Maps a JSON response body onto UserInfoExt after the inherited parser has read the error fields
 * from the same text.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.UserInfoExt;
import com.google.gson.JsonSyntaxException;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

public class UserInfoExtAnalysis extends JsonErrorAnalysis {

    public UserInfoExt userInfoExt = null;

    @Override
    public void parser(String jsonResult) throws JsonSyntaxException, JSONException {
        super.parser(jsonResult);
        // A malformed body throws in the error pass first, which leaves userInfoExt null.
        userInfoExt = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(jsonResult, UserInfoExt.class);
    }
}
