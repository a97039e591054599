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

        Object obj = null;
        String ret = response.trim();
        if (!TextUtils.isEmpty(ret) && ret.startsWith("{") && ret.endsWith("}")) {
            try {
                JSONObject jsonObj = new JSONObject(ret);
                Integer errorCode = jsonObj.getInt("result");
                String errorMsg = jsonObj.optString("errorMsg", null);
                // A result of 0 leads to the mapping branch, and a non-zero result without a
                // message does too.
                if (errorCode != null && errorCode != CloudContactError.SUCCESS_RESULT && errorMsg != null) {
                    obj = new CloudContactError(errorCode, errorMsg);
                }

                else {
                    Map<Long, String> clientIdUuidMap = new HashMap<Long, String>();
                    // The map is assigned before the array is read, but any exception later resets
                    // obj to null, so a partial map is never returned.
                    obj = clientIdUuidMap;
                    JSONArray jsonArray = jsonObj.getJSONArray("vcards");
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject contactJsonObj = jsonArray.getJSONObject(i);
                        long clientId = contactJsonObj.getLong("clientId");
                        String uuId = contactJsonObj.getString("uuid");
                        // A repeated clientId keeps the last uuid.
                        clientIdUuidMap.put(clientId, uuId);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e);
                obj = null;
            }
        }
        return obj;
    }
}
