package com.cn21.sdk.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The signature that the SDK agents' tests expect on a request, worked out here apart from the SDK's code. */
public final class RequestSignatures {

	private RequestSignatures() {
	}

	public static String hmacSha1Hex(String plain, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		StringBuilder hex = new StringBuilder();
		for (byte b : mac.doFinal(plain.getBytes("UTF-8")))
			hex.append(String.format("%02X", b));
		return hex.toString();
	}
}
