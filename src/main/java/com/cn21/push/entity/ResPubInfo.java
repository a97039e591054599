/*
 * Builds a ResPubInfo from a JSON response string: the error code and message always, and a
 * PubInfo copied key by key from the nested "pubInfo" object only on success. Every read uses an
 * opt method, so absent keys become 0 or empty strings rather than errors. Malformed JSON, or a
 * NullPointerException during parsing, makes parseJson return null instead.
 */
package com.cn21.push.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ResPubInfo extends BaseResult {
    private static final long serialVersionUID = 1240056425571363599L;

    /**
     * Stays null unless errorCode is 0 and the response has a "pubInfo" object.
     */
    public PubInfo pubInfo;

    public static ResPubInfo parseJson(String jsonStr) {
        ResPubInfo resPubInfo = null;
        try {
            resPubInfo = new ResPubInfo();

            JSONObject resPubInfoJsonObject = new JSONObject(jsonStr);
            // optInt gives 0 when "errorCode" is missing, and the check below counts 0 as success.
            resPubInfo.errorCode = resPubInfoJsonObject.optInt("errorCode");

            resPubInfo.errorMsg = resPubInfoJsonObject.optString("errorMsg");

            JSONObject pubInfoProject = resPubInfoJsonObject
                    .optJSONObject("pubInfo");
            // With a nonzero code the result keeps errorCode and errorMsg but has no pubInfo; for
            // example, {"errorCode":3,"errorMsg":"x"} gives errorCode 3 and pubInfo null.
            if (resPubInfo.errorCode == 0 && pubInfoProject != null) {
                resPubInfo.pubInfo = new PubInfo();
                resPubInfo.pubInfo.icon = pubInfoProject.optString("icon");
                resPubInfo.pubInfo.defaultSubscribe = pubInfoProject
                        .optInt("defaultSubscribe");
                resPubInfo.pubInfo.appIcon = pubInfoProject
                        .optString("appIcon");
                // appId and pubId are read as longs; a missing key gives 0.
                resPubInfo.pubInfo.appId = pubInfoProject.optLong("appId");
                resPubInfo.pubInfo.memo = pubInfoProject.optString("memo");
                resPubInfo.pubInfo.pubName = pubInfoProject
                        .optString("pubName");
                resPubInfo.pubInfo.qrcodeUrl = pubInfoProject
                        .optString("qrcodeUrl");
                resPubInfo.pubInfo.type = pubInfoProject.optInt("type");
                resPubInfo.pubInfo.appPackageName = pubInfoProject
                        .optString("appPackageName");
                resPubInfo.pubInfo.appName = pubInfoProject
                        .optString("appName");

                resPubInfo.pubInfo.pubId = pubInfoProject.optLong("pubId");
                resPubInfo.pubInfo.email = pubInfoProject.optString("email");
                resPubInfo.pubInfo.appAction = pubInfoProject
                        .optString("appAction");
                resPubInfo.pubInfo.certifyFlag = pubInfoProject.optInt("certifyFlag");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The partly filled object is dropped, so callers get null rather than a result
            // holding defaults.
            resPubInfo = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            resPubInfo = null;
        }
        return resPubInfo;
    }
}
