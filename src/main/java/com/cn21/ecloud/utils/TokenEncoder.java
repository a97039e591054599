package com.cn21.ecloud.utils;

/**
 * The sign-in token as it is kept in the account's private token file: encoded by StringCodec,
 * which the cached-token login decodes it with.
 */
public class TokenEncoder {

	private TokenEncoder() {
	}

	public static String encode(String token) {
		return StringCodec.encodeString(token);
	}
}
