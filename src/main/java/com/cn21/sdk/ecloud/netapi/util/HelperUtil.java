package com.cn21.sdk.ecloud.netapi.util;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.DateUtils;

/**
 * Signing and header helpers of the personal cloud requests.
 * <ul>
 * <li>Session requests carry the session key, a Date and a Signature: the HMAC-SHA1 (hex, upper
 * case) keyed with the session secret over
 * {@code SessionKey=<key>&Operate=<method>&RequestURI=<path>&Date=<date>}. The path is the one of
 * the action name or URL given, with a leading '/'.</li>
 * <li>The login signs with the app secret over
 * {@code AppKey=<key>&LoginName=<name>&Password=<password>&Date=<date>}.</li>
 * <li>Token requests sign with the app secret over {@code appKey=<key>&timestamp=<timestamp>}.</li>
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
		request.setHeader(ECloudConfig.SessionKey, session.getSessionKey());
		request.setHeader("Date", date);
		request.setHeader("Signature", getSignatrue(actionOrUrl, session.getSessionKey(),
				session.getSessionSecret(), request.getMethod(), date));
	}

	/** The session signature of one call; the path is taken from the action name or URL. */
	public static String getSignatrue(String actionOrUrl, String sessionKey, String sessionSecret,
			String method, String date) {
		String plain = "SessionKey=" + sessionKey + "&Operate=" + method + "&RequestURI="
				+ requestUri(actionOrUrl) + "&Date=" + date;
		return hmacSha1Hex(plain, sessionSecret);
	}

	/** Signature of the login request, keyed with the app secret. */
	public static String getAppSignature(String appKey, String appSecret, String loginName,
			String password, String date) {
		String plain = "AppKey=" + appKey + "&LoginName=" + loginName + "&Password=" + password
				+ "&Date=" + date;
		return hmacSha1Hex(plain, appSecret);
	}

	/** Signature of a call made with the app's key only, keyed with the app secret. */
	public static String getAppSignature(String appKey, String appSecret, long timestamp) {
		return hmacSha1Hex("appKey=" + appKey + "&timestamp=" + timestamp, appSecret);
	}

	/** A local time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
	public static String formatDateTime(long timeMillis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
	}

	/** "listFiles.action" and "https://host/listFiles.action?x=1" both give "/listFiles.action". */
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
		String lastDate = ECloudConfig.pre_http_resp_date;
		if (!TextUtils.isEmpty(lastDate)) {
			Date serverDate = DateUtils.parseDate(lastDate);
			if (serverDate != null) {
				long elapsed = SystemClock.elapsedRealtime() - ECloudConfig.pre_elapsed_time;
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
