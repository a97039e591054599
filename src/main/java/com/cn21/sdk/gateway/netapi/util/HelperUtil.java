package com.cn21.sdk.gateway.netapi.util;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * App signing of the family and device calls: the HMAC-SHA1 (hex, upper case) keyed with the app
 * secret over {@code appKey=<key>&timestamp=<timestamp>}.
 */
public final class HelperUtil {

	private HelperUtil() {
	}

	public static String getAppSignature(String appKey, String appSecret, long timestamp) {
		return hmacSha1Hex("appKey=" + appKey + "&timestamp=" + timestamp, appSecret);
	}

	/**
	 * AppKey, Timestamp and AppSignature of the app set in ECloudConfig; nothing when the app's key
	 * or secret is not set.
	 */
	public static void addAppHeaders(HttpRequestBase request) {
		String appKey = ECloudConfig.msAppKey;
		String appSecret = ECloudConfig.msAppSecret;
		if (appKey == null || appSecret == null) {
			return;
		}
		long timestamp = System.currentTimeMillis();
		request.setHeader("AppKey", appKey);
		request.setHeader("Timestamp", String.valueOf(timestamp));
		request.setHeader("AppSignature", getAppSignature(appKey, appSecret, timestamp));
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
