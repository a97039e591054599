/*
 * Interprets the login-notify reply: it returns a CloudContactError when the JSON body has a
 * non-zero result and an errorMsg, and null for everything else, including blank or non-JSON
 * bodies and success replies.
 */
package com.cn21.ecloud.cloudbackup.api.cloudcontact;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.http.ResponseParser;

import org.json.JSONObject;

public class CloudContactNotifyResponseParser extends ResponseParser {
	
	@Override
	public Object parseResponse(String response) {
		Object error = null;
		String body = response.trim();
		// Only bodies wrapped in braces are tried; response must be non-null because trim is
		// called on it first.
		if (!TextUtils.isEmpty(body) && body.startsWith("{") && body.endsWith("}")) {
			if ((error = tryParseContactError(body)) != null) {
				return error;
			}
		}
		return null;
	}

	/**
	 * 尝试解析错误信息
	 * 
	 * @param response	响应数据
	 * @return			{@link CloudContactError}或<code>null</code>
	 */
	private CloudContactError tryParseContactError(String response) {

		CloudContactError contactError = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// getInt throws when result is missing or not numeric; the exception is caught and
			// null is returned.
			Integer errorCode = jsonObject.getInt("result");
			String errorMsg = jsonObject.getString("errorMsg");
			if (errorCode != null && errorCode != CloudContactError.SUCCESS_RESULT && errorMsg != null) {
				contactError = new CloudContactError(errorCode, errorMsg);
			}
		} catch (Exception e) {
		}
		return contactError;
	}

}
