/*
 * Builds a signed thumbnail-preview URL for one family file. Both overloads take the session
 * secret and the current time, get a signature from HelperUtil, and append familyId, fileId, size,
 * sessionKey, signature and timeStamp as query parameters. The first overload uses a fixed host
 * plus ACTION_NAME; the second uses a caller-supplied base URL.
 */
package com.cn21.sdk.family.netapi.service;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.util.HelperUtil;

public class PreviewService {

	private static final String ACTION_NAME = "image/familyImageAction";
	
	/**
	 * Returns null when session is null, because the signature and sessionKey both come from the
	 * session.
	 */
	public static String createImageUrl(long familyId, long fileId, String size, Session session) {
		String result = null;
		if (session == null) {
		}
		else {
			String host = "http://preview.cloud.example"; 
			// The same timestamp goes into the signature and into the timeStamp parameter, so the
			// two always match.
			long timestamp = System.currentTimeMillis();
			String signature = HelperUtil.getAppSingatureByPreview(
					familyId, fileId, size, session.getSessionSecret(), timestamp);
			String url1 = "?" + "familyId" + "=" + familyId;
			String url2 = "&" + "fileId" + "=" + fileId;
			String url3 = "&" + "size" + "=" + size;
			String url4 = "&" + "sessionKey" + "=" + session.getSessionKey();
			String url5 = "&" + "signature" + "=" + signature;
			String url6 = "&" + "timeStamp" + "=" + timestamp;
			String url = host + "/" + ACTION_NAME;
			result = url + url1 + url2 + url3 + url4 + url5 + url6;
		}
		return result;
	}
	
	/**
	 * 家庭云预览获取缩略图地址
	 * @param baseUrl 基本url
	 * @param familyId 家庭云家庭id
	 * @param fileId 文件id
	 * @param size 图片尺寸
	 * @param session 用户session
	 */
	public static String createImageUrl(String baseUrl, long familyId, long fileId, String size, Session session) {
		String result = null;
		if (session == null) {
			return result;
		}
		long timestamp = System.currentTimeMillis();
		String signature = HelperUtil.getAppSingatureByPreview(
				familyId, fileId, size, session.getSessionSecret(), timestamp);
		String url1 = "?" + "familyId" + "=" + familyId;
		String url2 = "&" + "fileId" + "=" + fileId;
		String url3 = "&" + "size" + "=" + size;
		String url4 = "&" + "sessionKey" + "=" + session.getSessionKey();
		String url5 = "&" + "signature" + "=" + signature;
		String url6 = "&" + "timeStamp" + "=" + timestamp;
		// baseUrl is used as given, so it must already hold the full path; the query string begins
		// with '?'.
		result = baseUrl + url1 + url2 + url3 + url4 + url5 + url6;
		return result;
	}
}
