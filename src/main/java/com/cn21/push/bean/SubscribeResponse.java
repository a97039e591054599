/*
 * Parses a subscribe reply into an error code and message, plus an openId on success.
 */
package com.cn21.push.bean;

import android.text.TextUtils;

import com.cn21.push.util.Logger2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeResponse implements Serializable {

	
	public int errorCode;
	public String errorMsg;
	public String openId;
	
	public static SubscribeResponse parse(String json){
		SubscribeResponse result = null;
		// Null or empty input returns null, and so does malformed JSON.
		if(!TextUtils.isEmpty(json)){
			try {
				JSONObject jsonObject = new JSONObject(json);
				result = new SubscribeResponse();
				// A missing errorCode reads as 0, so the reply counts as success and openId is
				// read; a missing string reads as empty.
				result.errorCode = jsonObject.optInt("errorCode");
				result.errorMsg = jsonObject.optString("errorMsg");
				if (result.errorCode == 0) {
					result.openId = jsonObject.optString("openId");
				}
			} catch (JSONException e) {
				result = null;
				Logger2.debug("SubcribePubInfoRes",e.toString());
				Logger2.logError("SubcribePubInfoRes", "parseJson", e);
			}catch (NullPointerException e){
				result = null;
				Logger2.logError("SubcribePubInfoRes", "parseJson", e);
			}
		}
		
		return result;
	}
}
