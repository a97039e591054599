package com.cn21.hotfix.net;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.hotfix.HotFixManager;
import com.cn21.hotfix.util.Base64Util;
import com.cn21.hotfix.util.CryptoUtil;
import com.cn21.hotfix.util.DeviceInfo;
import com.cn21.hotfix.util.LogUtil2;
import com.cn21.hotfix.util.ParamCodec;
import com.cn21.hotfix.model.ConfigInfo;
import com.cn21.hotfix.model.ReportResponse;
import com.cn21.hotfix.storage.ConfigInfoDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * http方法工具类
 */
public class HttpClient2 {

	private static String TAG = HttpClient2.class.getSimpleName();

	/**
	 * http get请求
	 *
	 * @param context
	 * @param url
	 * @param params
	 * @return
	 */
	public static synchronized ReportResponse httpGet(Context context, String url, String params) {

		HttpURLConnection httpURLConnection = null;
		ReportResponse reportResult = null;
		long timestamp = System.currentTimeMillis() / 1000;
		try {
			String requestId = UUID.randomUUID().toString().replace("-", "");
			String requestUrl = url + "?" + "params=" + encodeParams(requestId, params);
			LogUtil2.i(TAG, "doGet requestUrl : " + requestUrl);
			URL geturl = new URL(requestUrl);
			httpURLConnection = openConnection(context, geturl);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setConnectTimeout(10000);
			httpURLConnection.setReadTimeout(10000);
			httpURLConnection.addRequestProperty("X-ak", DeviceInfo.getAppKey(context));
			httpURLConnection.addRequestProperty("X-sver", "1.0.0");
			httpURLConnection.addRequestProperty("X-ts", "" + timestamp);
			httpURLConnection.addRequestProperty("X-tik", buildTik(context, HotFixManager.getInstance().getAppSecret(), timestamp, requestId));
			httpURLConnection.connect();
			String result = "";
			int httpCode = httpURLConnection.getResponseCode();
			if (httpCode == HttpURLConnection.HTTP_OK) {
				//使用InputStream
				InputStream is = httpURLConnection.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String strLine = null;
				while ((strLine = br.readLine()) != null) {
					result += strLine;
				}
				String xtik = httpURLConnection.getHeaderField("X-tik");
				result = decodeResponse(context, result, xtik);
				reportResult = new ReportResponse();
				reportResult.code = httpCode;
				reportResult.body = result;
				br.close();
				isr.close();
				is.close();
			} else if (httpCode == HttpURLConnection.HTTP_BAD_REQUEST ||
					httpCode == HttpURLConnection.HTTP_UNAUTHORIZED ||
					httpCode == HttpURLConnection.HTTP_FORBIDDEN ||
					httpCode == HttpURLConnection.HTTP_UNAVAILABLE) {
				InputStream is = httpURLConnection.getErrorStream();
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String strLine = null;
				while ((strLine = br.readLine()) != null) {
					LogUtil2.i(TAG, "strLine  --> " + strLine);
					result += strLine;
				}
				LogUtil2.i(TAG, "result : " + result);
				reportResult = new ReportResponse();
				reportResult.code = httpCode;
				reportResult.body = result;
				br.close();
				isr.close();
				is.close();
			}


			LogUtil2.i(TAG, "doGet result : " + result);

		} catch (MalformedURLException e) {
			e.printStackTrace();
			LogUtil2.e(TAG, "catch MalformedURLException : " + LogUtil2.getStackTrace(e));
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil2.e(TAG, "catch IOException : " + LogUtil2.getStackTrace(e));
			return null;
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtil2.e(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
			return null;
		} finally {
			if (httpURLConnection != null) {
				try {
					httpURLConnection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return reportResult;
	}

	public static String getPublicKey() {
		return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3bTBJNQJjY6u7Y5b2eOWws0yW\n" +
				"CGuWPm6MGOSVan65wCrJa5p3q3sodQUDVPotjsknjLlje9E1F7Bx94ZuqTwkvAr6\n" +
				"ieLkgbbeqTCzeJ0AryUXiF3auxFSPdpBoD6nxtEeN8bZwfa/IYzdKyKlbhiQbUMN\n" +
				"qWgmxiPVwupwAML7RQIDAQAB";
	}

	private static String buildTik(Context context, String key, long timestap, String requestId) {
		String publicKey = getPublicKey();
		requestId = Base64Util.encode(requestId.getBytes());
		String keyString = key + "\u0001"
				+ "1.0.0" + "\u0001"
				+ timestap + "\u0001"
				+ "1" + "\u0001"
				+ requestId;
		String tik = null;
		try {
			byte[] egyptionData = CryptoUtil.encrypt(keyString.getBytes(), publicKey);
			tik = Base64Util.encode(egyptionData);
			LogUtil2.i(TAG, "getTik > " + tik);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tik;
	}

	public static String encodeParams(String requestId, String message) {
		String encodeMsg = null;
		try {
			encodeMsg = ParamCodec.encrypt(message, requestId);
			encodeMsg = URLEncoder.encode(encodeMsg, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encodeMsg = null;
		}

		return encodeMsg;
	}

	//代理设置
	public static HttpURLConnection openConnection(Context context, URL url) throws IOException {
		HttpURLConnection httpURLConnection = null;
		ConfigInfo configInfo = ConfigInfoDao.getInstance().getConfigInfo(context);
		if (configInfo != null && !TextUtils.isEmpty(configInfo.getProxyHost())) {
			LogUtil2.i(TAG, "getHttpURLConnection http proxy >  host : " + configInfo.getProxyHost() + " , port : " + configInfo.getProxyPort());
			InetSocketAddress addr = new InetSocketAddress(configInfo.getProxyHost(), configInfo.getProxyPort());
			Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
			httpURLConnection = (HttpURLConnection) url.openConnection(proxy);
		} else {
			LogUtil2.i(TAG, "getHttpURLConnection http url ");
			httpURLConnection = (HttpURLConnection) url.openConnection();
		}
		return httpURLConnection;
	}

	private static String decodeResponse(Context context, String message, String x_tik) {
		String decodeMsg = null;
		String publicKey = getPublicKey();
		try {
			byte[] egyptionData = Base64Util.decode(x_tik);
			egyptionData = CryptoUtil.decrypt(egyptionData, publicKey);
			String keyStr = new String(egyptionData, "UTF-8");
			String[] results = keyStr.split("\u0001");
			String aeskey = null;
			if (results != null && results.length > 2) {
				aeskey = results[2];
				aeskey = new String(Base64Util.decode(aeskey), "UTF-8");
			}

			if (aeskey != null) {
				egyptionData = ParamCodec.decrypt(message, aeskey);
				decodeMsg = new String(egyptionData, "UTF-8");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return decodeMsg;
	}

}
