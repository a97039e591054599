/*
 * Builds a Session from a login response body once the inherited parser has read its error fields.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>功能说明：用户登录解析</p>
 */
public class UserLoginAnalysis extends JsonErrorAnalysis {

    public Session session = null;

    @Override
    public void parser(String jsonResult) throws JsonSyntaxException, JSONException {
        super.parser(jsonResult);
        // The body is parsed a second time here, with org.json, apart from the Gson pass in the
        // superclass.
        JSONObject jsonObject = new JSONObject(jsonResult);
        String loginName = jsonObject.optString("loginName");
        String sessionKey = jsonObject.optString("sessionKey");
        String sessionSecret = jsonObject.optString("sessionSecret");
        // The opt getters return defaults instead of throwing, so a body missing these keys still
        // yields a Session, with keepAlive 0 when that key is absent.
        int keepAlive = jsonObject.optInt("keepAlive");
        session = new Session(loginName, sessionKey, sessionSecret,keepAlive);
    }
}
