package com.cn21.sdk.corp.netapi.util;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cn21.sdk.corp.netapi.CorpConfig;
import com.cn21.sdk.corp.netapi.Session;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.DateUtils;

/**
 * Signing and header helpers of the corporate cloud requests.
 * <ul>
 * <li>Session requests carry the session key, a Date and a Signature: the HMAC-SHA1 (hex, upper
 * case) keyed with the session secret over
 * {@code SessionKey=<key>&Operate=<method>&RequestURI=<path>&Date=<date>}. The path is the one of
 * the action name or URL given, with a leading '/'.</li>
 * <li>The login signs with the app secret over
 * {@code AppKey=<key>&LoginName=<name>&Password=<password>&Date=<date>}.</li>
 * <li>Preview (thumbnail) URLs are signed with the session secret over their own parameters.</li>
 * </ul>
 */
public final class HelperUtil {

	private HelperUtil() {
	}

	/** SessionKey, Date and Signature for the given action name, path or URL; nothing without a session. */
	public static void addSessionHeader(HttpRequestBase request, Session session, String actionOrUrl) {
		if (session == null) {
			return;
		}
		String date = getServerDate();
		request.setHeader(CorpConfig.SessionKey, session.getSessionKey());
		request.setHeader("Date", date);
		request.setHeader("Signature", getSignature(requestUri(actionOrUrl), session.getSessionKey(),
				session.getSessionSecret(), request.getMethod(), date));
	}

	/** AppKey, Timestamp and AppSignature of a call made with the app's own key. */
	public static void addAppHeaders(HttpRequestBase request, String appKey, String appSecret,
			String actionOrUrl) {
		String timestamp = String.valueOf(System.currentTimeMillis());
		String plain = "AppKey=" + appKey + "&Operate=" + request.getMethod() + "&RequestURI="
				+ requestUri(actionOrUrl) + "&Timestamp=" + timestamp;
		request.setHeader("AppKey", appKey);
		request.setHeader("Timestamp", timestamp);
		request.setHeader("AppSignature", hmacSha1Hex(plain, appSecret));
	}

	public static String getSignature(String requestUri, String sessionKey, String sessionSecret,
			String method, String date) {
		String plain = "SessionKey=" + sessionKey + "&Operate=" + method + "&RequestURI="
				+ requestUri + "&Date=" + date;
		return hmacSha1Hex(plain, sessionSecret);
	}

	/** Signature of the login request, keyed with the app secret. */
	public static String getAppSignature(String appKey, String appSecret, String loginName,
			String password, String date) {
		String plain = "AppKey=" + appKey + "&LoginName=" + loginName + "&Password=" + password
				+ "&Date=" + date;
		return hmacSha1Hex(plain, appSecret);
	}

	/** Signature of a preview (thumbnail) URL, keyed with the session secret. */
	public static String getAppSingatureByPreview(long corpUserId, long fileId, String size,
			String sessionSecret, long timeStamp) {
		String plain = "corpUserId=" + corpUserId + "&fileId=" + fileId + "&size=" + size
				+ "&timeStamp=" + timeStamp;
		return hmacSha1Hex(plain, sessionSecret);
	}

	/** "api/quit.action" and "https://host/api/quit.action?x=1" both give "/api/quit.action". */
	static String requestUri(String actionOrUrl) {
		if (actionOrUrl == null) {
			return "/";
		}
		String path = actionOrUrl;
		if (path.contains("://")) {
			path = Uri.parse(path).getPath();
			if (path == null) {
				path = "";
			}
		}
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		return path.startsWith("/") ? path : "/" + path;
	}

	/**
	 * The server's time as the last response's Date header and the time elapsed since then tell
	 * it, in the RFC 1123 form of the Date header; the local clock when no response came yet.
	 */
	static String getServerDate() {
		Date now = new Date();
		String lastDate = CorpConfig.pre_http_resp_date;
		if (!TextUtils.isEmpty(lastDate)) {
			Date serverDate = DateUtils.parseDate(lastDate);
			if (serverDate != null) {
				long elapsed = SystemClock.elapsedRealtime() - CorpConfig.pre_elapsed_time;
				now = new Date(serverDate.getTime() + Math.max(0L, elapsed));
			}
		}
		return DateUtils.formatDate(now);
	}

	static String hmacSha1Hex(String plain, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			byte[] keyBytes = key == null ? new byte[0] : key.getBytes("UTF-8");
			// An empty key is the same to HMAC as one zero byte (keys are zero-padded), and
			// SecretKeySpec refuses empty keys.
			mac.init(new SecretKeySpec(keyBytes.length == 0 ? new byte[1] : keyBytes, "HmacSHA1"));
			byte[] digest = mac.doFinal(plain.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
				hex.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (InvalidKeyException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
