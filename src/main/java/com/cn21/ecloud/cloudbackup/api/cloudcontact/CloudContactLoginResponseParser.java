package com.cn21.ecloud.cloudbackup.api.cloudcontact;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.http.ResponseParser;

import org.json.JSONObject;

/**
 * 云通讯录HTTP请求解析
 * 
 */
public class CloudContactLoginResponseParser extends ResponseParser {

	/**
	 * 尝试解析错误信息
	 * 
	 * @param response	响应数据
	 * 
	 * @return			{@link CloudContactError}或<code>null</code>
	 */
	private CloudContactError tryParseContactError(String response) {

		CloudContactError contactError = null;

		try {
			// {"result":"0","errorMsg":"no error"}
			JSONObject jsonObject = new JSONObject(response);
			// getInt accepts a numeric string such as "0", so the sample body parses as result 0.
			Integer errorCode = jsonObject.getInt("result");
			String errorMsg = jsonObject.getString("errorMsg");
			// As in the other parsers, a result of 0 is not an error, so a success reply
			// carrying both result and errorMsg goes on to have its session fields read.
			if (errorCode != null && errorCode != 0 && errorMsg != null) {
				contactError = new CloudContactError(errorCode, errorMsg);
			}
		} catch (Exception e) {
		}
		return contactError;
	}

	@Override
	public Object parseResponse(String response) {

		Object result = null;
		String body = response.trim();
		// Only a trimmed body wrapped in braces is parsed, and anything else yields null.
		if (!TextUtils.isEmpty(body) && body.startsWith("{") && body.endsWith("}")) {
			if ((result = tryParseContactError(body)) != null) {
				return result;
			}

			try {
				JSONObject jsonObj = new JSONObject(body);
				String accessToken = jsonObj.getString("accessToken");
				Long expiresIn = jsonObj.getLong("expiresIn");
				String refreshToken = jsonObj.getString("refreshToken");
				String userId = jsonObj.getString("userId");
				// getString and getLong throw instead of returning null when a key is missing, so
				// an incomplete body ends in the catch and null.
				if (accessToken != null && expiresIn != null && refreshToken != null && userId != null) {
					result = new CloudContactSession(accessToken, expiresIn, userId, refreshToken);
				}
			} catch (Exception e) {
			}
		}
		return result;
	}
}
