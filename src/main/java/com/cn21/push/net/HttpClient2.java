/*
 * Sends one form-encoded POST over HttpURLConnection and returns the response body as text. doPost
 * builds the body with buildRequestData, which joins map entries as key=value pairs without
 * encoding them, so callers pass values already URL-encoded where needed.
 */
package com.cn21.push.net;

import com.cn21.push.util.Logger2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class HttpClient2 {

	private static String tag = HttpClient2.class.getSimpleName();

	/**
	 * post 请求  
	 */
	public static String doPost(String urlString, Map paramsMap) {
		// Stays empty unless the status is 200, so any other status returns an empty string, while
		// an exception returns null.
		String strReturn = "";
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);//10s
			conn.setReadTimeout(10000);//10s
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			//then connect
			conn.connect();
			//set body
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			StringBuilder builder = buildRequestData(paramsMap, "UTF-8");
			dos.write(builder.toString().getBytes());
			dos.flush();
			dos.close();
			Logger2.debug(tag, "conn.getResponseCode() : " + conn.getResponseCode());
			if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
				InputStream in = conn.getInputStream();
				InputStreamReader sReader = new InputStreamReader(in, "UTF-8");
				BufferedReader bReader = new BufferedReader(sReader);
				String read;
				while ((read = bReader.readLine()) != null) {
					// Lines are joined without their line breaks, so a multi-line body comes back
					// as one line.
					strReturn += read;
				}
				bReader.close();
				sReader.close();
				in.close();
			}
			Logger2.debug(tag, "http result : " + strReturn);
			return strReturn;
		} catch (IOException e) {
			Logger2.error(tag, "IOException："+Logger2.getStackTraceString(e));
			Logger2.logError(tag, "doPost", e);
		} catch (RuntimeException e) {
			Logger2.error(tag, "Exception："+Logger2.getStackTraceString(e));
			Logger2.logError(tag, "doPost", e);
		} finally {
			// Disconnect runs on every path, including after a non-200 status or a caught
			// exception.
			if (null != conn) {
				try{
					conn.disconnect();
				}catch(RuntimeException t){
					Logger2.logError(tag, "doPost", t);
				}
			}
		}

		return null;
	}
	
	/**
	 * Produces key=value pairs joined by '&', e.g. {a=1, b=2} gives a=1&b=2 in the map's iteration
	 * order; an empty map makes deleteCharAt(-1) throw, which is caught and leaves an empty body.
	 */
	public static StringBuilder buildRequestData(Map requestMap, String buildMode) {
		StringBuilder builder = new StringBuilder();
		try {
			Set<Map.Entry<String, String>> paramSet = requestMap.entrySet();
			for (Map.Entry<String, String> entry : paramSet) {
				builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
			}
			builder.deleteCharAt(builder.length() - 1);
		} catch (RuntimeException e) {
			Logger2.logError(tag, "getRequestData", e);
		}
		return builder;
	}
	
}
