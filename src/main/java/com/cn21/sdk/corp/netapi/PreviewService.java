/*
 * Builds signed image-preview URLs from a corp user id, a file id, a size string and the session.
 * HelperUtil computes the signature from those ids, the size, the session secret and a millisecond
 * timestamp. The same timestamp is written into the query, so the URL and the signature carry one
 * value. A null session yields null.
 */
package com.cn21.sdk.corp.netapi;

import com.cn21.sdk.corp.netapi.util.HelperUtil;

/**
 * 预览服务
 */
public class PreviewService 
{
	/**
	 * Appended after the preview host in the first overload only; the host overload does not add
	 * it.
	 */
	private static final String ACTION_NAME = "image/corpImageAction";
	/**
	 * 构建请求预览资源URL
	 * @param corpUserId 企业空间的文件夹代表：企业ID
	 * @param fileId 指定文件ID
	 * @param size 图片大小，多尺寸用"_"连接
	 * @param token 用户访问令牌
	 * @return
	 */
	public static String createImageUrl(long corpUserId, long fileId, String size, Session token) {
		String url = null;
		
		// A missing session returns null rather than throwing, so callers must check the result.
		if (token == null)
			return null;
		// Read once and used for both the signature and the timeStamp parameter; a second read
		// could give two values that differ.
		long timeStamp = System.currentTimeMillis();
		String appSignature = HelperUtil.getAppSingatureByPreview(corpUserId, fileId, size, token.getSessionSecret(), timeStamp);
		// Values are concatenated as they are, without URL encoding, so a multi-size string such
		// as 100_200 goes into the query unchanged.
		url = CorpConfig.PLATFORM_SERVER_HOST_FOR_PREVIEW + ACTION_NAME + "?corpUserId=" + corpUserId +
				"&fileId=" + fileId + "&size=" + size + "&sessionKey=" + token.getSessionKey() + "&signature=" + appSignature + "&timeStamp=" + timeStamp;
		
		return url;
	}

	/**
	 * 获取企业的预览Url
	 * @param host
	 * @param corpUserId
	 * @param fileId
	 * @param size
	 * @param token
	 * @return
	 */
	public static String createImageUrl(String host, long corpUserId, long fileId, String size, Session token) {
		String url = null;

		if (token == null)
			return null;
		long timeStamp = System.currentTimeMillis();
		String appSignature = HelperUtil.getAppSingatureByPreview(corpUserId, fileId, size, token.getSessionSecret(), timeStamp);
		// The caller's host is the entire prefix before the query, so it must already include any
		// path.
		url = host + "?corpUserId=" + corpUserId +
				"&fileId=" + fileId + "&size=" + size + "&sessionKey=" + token.getSessionKey() + "&signature=" + appSignature + "&timeStamp=" + timeStamp;

		return url;
	}
}
