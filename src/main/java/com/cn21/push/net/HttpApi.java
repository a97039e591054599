/*
 * Gives the fixed base URL of the push HTTP API and sends every form POST under one class-wide
 * lock.
 */
package com.cn21.push.net;

import java.util.Map;

public class HttpApi {
	public static String getBaseUrl() {
		return "http://push.provider.example/api/v2/client/";
	}

	public static synchronized String post(String url, Map paramsMap) {
		return HttpClient2.doPost(url, paramsMap);
	}
}
