package com.cn21.sdk.family.netapi.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.DateUtils;

/**
 * Signing and header helpers of the family requests.
 * <ul>
 * <li>Session requests carry the session key, a Date and a Signature: the HMAC-SHA1 (hex, upper
 * case) keyed with the session secret over
 * {@code SessionKey=<key>&Operate=<method>&RequestURI=<uri>&Date=<date>}.</li>
 * <li>App requests (before a session exists) carry AppKey, Timestamp and AppSignature: the
 * HMAC-SHA1 keyed with the app secret over
 * {@code AppKey=<key>&Operate=<method>&RequestURI=<uri>&Timestamp=<ms>}.</li>
 * <li>Gateway requests carry timestamp and appsignature: the HMAC-SHA1 keyed with the gateway
 * secret over {@code command=<command>&timestamp=<ms>}, which is what the LAN share server
 * checks.</li>
 * </ul>
 */
public final class HelperUtil {

	/** Key of the gateway command signatures; the LAN share server checks with the same key. */
	static final String GATEWAY_SECRET = "EXAMPLE_CLIENT";

	private HelperUtil() {
	}

	public static void addSessionHeader(HttpRequestBase request, Session session, String requestUri) {
		if (session == null) {
			return;
		}
		String date = getServerDate();
		request.setHeader(FamilyConfig.SessionKey, session.getSessionKey());
		request.setHeader("Date", date);
		request.setHeader("Signature", getSignatrue(requestUri, session.getSessionKey(),
				session.getSessionSecret(), request.getMethod(), date));
	}

	public static void addAppHeaders(HttpRequestBase request, String appKey, String appSecret,
			String requestUri) {
		String timestamp = String.valueOf(System.currentTimeMillis());
		String plain = "AppKey=" + appKey + "&Operate=" + request.getMethod() + "&RequestURI="
				+ requestUri + "&Timestamp=" + timestamp;
		request.setHeader("AppKey", appKey);
		request.setHeader("Timestamp", timestamp);
		request.setHeader("AppSignature", hmacSha1Hex(plain, appSecret));
	}

	public static void addGatewayHeader(HttpRequestBase request, int command) {
		long timestamp = System.currentTimeMillis();
		request.setHeader("timestamp", String.valueOf(timestamp));
		request.setHeader("appsignature",
				hmacSha1Hex("command=" + command + "&timestamp=" + timestamp, GATEWAY_SECRET));
	}

	/**
	 * Appends the version and channel the app set in FamilyConfig to a query string, unless they
	 * are unset or the query already names them.
	 */
	public static void addCommonParam(StringBuffer query) {
		appendParamIfAbsent(query, "version", FamilyConfig.VERSION);
		appendParamIfAbsent(query, "channelId", FamilyConfig.CHANNEL);
	}

	private static void appendParamIfAbsent(StringBuffer query, String name, String value) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		String text = "&" + query.toString();
		if (text.contains("&" + name + "=")) {
			return;
		}
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(name).append('=').append(android.net.Uri.encode(value));
	}

	public static String getSignatrue(String requestUri, String sessionKey, String sessionSecret,
			String method, String date) {
		String plain = "SessionKey=" + sessionKey + "&Operate=" + method + "&RequestURI="
				+ requestUri + "&Date=" + date;
		return hmacSha1Hex(plain, sessionSecret);
	}

	/** Signature of a preview (thumbnail) URL, keyed with the session secret. */
	public static String getAppSingatureByPreview(long familyId, long fileId, String size,
			String sessionSecret, long timestamp) {
		String plain = "familyId=" + familyId + "&fileId=" + fileId + "&size=" + size
				+ "&timeStamp=" + timestamp;
		return hmacSha1Hex(plain, sessionSecret);
	}

	/** Reads a stream to its end as UTF-8 text; the caller closes the stream. */
	public static String inputStream2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toString("UTF-8");
	}

	/**
	 * The server's time as the last response's Date header and the time elapsed since then tell
	 * it, in the RFC 1123 form of the Date header; the local clock when no response came yet.
	 */
	static String getServerDate() {
		Date now = new Date();
		String lastDate = FamilyConfig.pre_http_resp_date;
		if (!TextUtils.isEmpty(lastDate)) {
			Date serverDate = DateUtils.parseDate(lastDate);
			if (serverDate != null) {
				long elapsed = SystemClock.elapsedRealtime() - FamilyConfig.pre_elapsed_time;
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
