/*
 * Holds one shared proxy host and port and, when FamilyConfig.IS_PROXY_ENABLE is set, applies them
 * to a new HttpURLConnection or to an Apache HttpClient. init changes the values on the single
 * instance, so later calls from any caller use the new host and port.
 */
package com.cn21.sdk.family.netapi.util;

import com.cn21.sdk.family.netapi.FamilyConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;

/**
 * 代理工具
 * 
 *
 */
public class ProxyUtil {

	private static final ProxyUtil mInstance = new ProxyUtil();

	private String mProxyHost = "proxy-gateway.example";
	private int mProxyPort = 8000;

	private ProxyUtil() {
	}

	public static final ProxyUtil get() {
		return mInstance;
	}

	public HttpURLConnection getProxyURLConnection(URL url) throws IOException {
		HttpURLConnection urlConn;
		// When the flag is off, the connection opens directly and the stored host and port are
		// ignored.
		if (FamilyConfig.IS_PROXY_ENABLE) {
			InetSocketAddress addr = new InetSocketAddress(mProxyHost, mProxyPort);
			Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
			urlConn = (HttpURLConnection) url.openConnection(proxy);
		} else {
			urlConn = (HttpURLConnection) url.openConnection();
		}
		return urlConn;
	}

	/**
	 * 初始化代理
	 * 
	 * @param proxyHost
	 *            代理host
	 * @param proxyPort
	 *            代理端口
	 */
	public void init(String proxyHost, int proxyPort) {
		this.mProxyHost = proxyHost;
		this.mProxyPort = proxyPort;
	}

	/**
	 * 给定的client对象设置代理
	 */
	public void setProxy(HttpClient client) {
		// A null client or a disabled flag leaves the client untouched.
		if (client != null && FamilyConfig.IS_PROXY_ENABLE) {
			HttpHost proxy = new HttpHost(mProxyHost, mProxyPort);
			// Apache HttpClient reads this parameter as the default proxy route.
			client.getParams().setParameter("http.route.default-proxy", proxy);
		}
	}
}
