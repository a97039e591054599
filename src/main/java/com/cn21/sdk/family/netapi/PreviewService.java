/*
 * Builds signed image preview URLs for a file in a family space from the session's key and secret.
 * Both overloads return null when there is no session.
 */
package com.cn21.sdk.family.netapi;

import com.cn21.sdk.family.netapi.util.HelperUtil;

/**
 * 图片预览地址生成
 */
public class PreviewService {

	private static final String ACTION_NAME = "image/familyImageAction";

	/**
	 * Signs familyID, fileID, size and the current time in milliseconds with the session secret.
	 * It then adds those values, sessionKey and the signature as query parameters to a fixed host.
	 * Values are not URL-encoded, so size is sent exactly as given.
	 */
	public static String createImageUrl(long familyID, long fileID,
			String size, Session session) {
		if (session == null) {
			return null;
		}

		long timeStamp = System.currentTimeMillis();
		String signature = HelperUtil.getAppSingatureByPreview(familyID,
				fileID, size, session.getSessionSecret(), timeStamp);

		String url = "http://preview.cloud.example/" + ACTION_NAME;

		url += "?" + "familyId=" + familyID;
		url += "&" + "fileId=" + fileID;
		url += "&" + "size=" + size;
		url += "&" + "sessionKey=" + session.getSessionKey();
		url += "&" + "signature=" + signature;
		url += "&" + "timeStamp=" + timeStamp;

		return url;

	}

	/**
	 * This overload signs and builds the query the same way, but starts it with '?' right after
	 * preHost, so preHost must not already carry a query string.
	 */
	public static String createImageUrl(String preHost, long familyID,
			long fileID, String size, Session session) {
		if (session == null) {
			return null;
		}

		long timeStamp = System.currentTimeMillis();
		String signature = HelperUtil.getAppSingatureByPreview(familyID,
				fileID, size, session.getSessionSecret(), timeStamp);

		// preHost 已是完整的请求地址，直接拼接参数
		String url = preHost;

		url += "?" + "familyId=" + familyID;
		url += "&" + "fileId=" + fileID;
		url += "&" + "size=" + size;
		url += "&" + "sessionKey=" + session.getSessionKey();
		url += "&" + "signature=" + signature;
		url += "&" + "timeStamp=" + timeStamp;

		return url;

	}

}
