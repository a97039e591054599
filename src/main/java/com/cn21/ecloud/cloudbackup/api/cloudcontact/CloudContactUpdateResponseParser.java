/*
 * Reads the JSON reply to a contact update: a non-zero result with an errorMsg gives a
 * CloudContactError; otherwise it returns a map from each vcards entry's clientId to its uuid.
 * Blank, non-JSON or malformed bodies give null.
 */
package com.cn21.ecloud.cloudbackup.api.cloudcontact;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.http.ResponseParser;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 云通讯录HTTP请求解析
 * 
 */
public class CloudContactUpdateResponseParser extends ResponseParser {

    @Override
    public Object parseResponse(String response) {

        Object result = null;
        String body = response.trim();
        if (!TextUtils.isEmpty(body) && body.startsWith("{") && body.endsWith("}")) {
            try {
                JSONObject jsonObj = new JSONObject(body);
                Integer errorCode = jsonObj.getInt("result");
                // optString with a null default makes a missing errorMsg null, so a non-zero
                // result without a message falls through to the map branch.
                String errorMsg = jsonObj.optString("errorMsg", null);
                // For example {"result":2} without an errorMsg goes to the else branch, which then
                // needs a vcards array or fails to null.
                if (errorCode != null && errorCode != CloudContactError.SUCCESS_RESULT && errorMsg != null) {
                    result = new CloudContactError(errorCode, errorMsg);
                }

                else {
                    Map<Long, String> clientIdUuidMap = new HashMap<Long, String>();
                    // The map is assigned before the array is read, but any exception later resets
                    // result to null, so a partial map is never returned.
                    result = clientIdUuidMap;
                    JSONArray jsonArray = jsonObj.getJSONArray("vcards");
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject contactJsonObj = jsonArray.getJSONObject(i);
                        long clientId = contactJsonObj.getLong("clientId");
                        String uuId = contactJsonObj.getString("uuid");
                        // A repeated clientId keeps the uuid of its last entry.
                        clientIdUuidMap.put(clientId, uuId);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e);
                result = null;
            }
        }
        return result;
    }
}
