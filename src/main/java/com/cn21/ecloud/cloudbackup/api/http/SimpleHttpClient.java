package com.cn21.ecloud.cloudbackup.api.http;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 云备份接口共用的简单 HTTP 客户端。请求的结果交给 ResponseParser 解析；网络错误不抛出，
 * 而是作为结果返回（调用方按结果的类型区分成功与失败）。
 */
public class SimpleHttpClient {

	private static final Logger LOGGER = LoggerFactory.getLogger();

	private static final int CONNECTION_TIMEOUT = 30 * 1000;
	private static final int SOCKET_TIMEOUT = 60 * 1000;
	private static final String DEFAULT_CHARSET = "UTF-8";

	private static SimpleHttpClient instance;

	private final DefaultHttpClient httpClient;

	private SimpleHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
	}

	public static synchronized SimpleHttpClient singleInstance() {
		if (instance == null) {
			instance = new SimpleHttpClient();
		}
		return instance;
	}

	/**
	 * GET 请求，参数加在查询串中
	 */
	public Object get(URI uri, Header[] headers, List<NameValuePair> params, ResponseParser parser) {
		try {
			HttpGet get = new HttpGet(withQuery(uri, params));
			return execute(get, headers, parser);
		} catch (Exception e) {
			LOGGER.error(e);
			return e;
		}
	}

	/**
	 * POST 请求，请求体按 UTF-8 编码
	 */
	public Object post(URI uri, Header[] headers, List<NameValuePair> params, String postData, ResponseParser parser) {
		return post(uri, headers, params, postData, DEFAULT_CHARSET, parser);
	}

	public Object post(URI uri, List<Header> headers, List<NameValuePair> params, String postData, String charset,
			ResponseParser parser) {
		return post(uri, headers != null ? headers.toArray(new Header[headers.size()]) : null, params, postData,
				charset, parser);
	}

	/**
	 * POST 请求。有请求体时参数加在查询串中，请求体按给定字符集编码；没有请求体时参数作为表单提交。
	 */
	public Object post(URI uri, Header[] headers, List<NameValuePair> params, String postData, String charset,
			ResponseParser parser) {
		try {
			HttpPost post;
			if (postData != null) {
				post = new HttpPost(withQuery(uri, params));
				post.setEntity(new StringEntity(postData, charset != null ? charset : DEFAULT_CHARSET));
			} else {
				post = new HttpPost(uri);
				if (params != null && !params.isEmpty()) {
					post.setEntity(new UrlEncodedFormEntity(params, DEFAULT_CHARSET));
				}
			}
			return execute(post, headers, parser);
		} catch (Exception e) {
			LOGGER.error(e);
			return e;
		}
	}

	private static URI withQuery(URI uri, List<NameValuePair> params) throws Exception {
		if (params == null || params.isEmpty()) {
			return uri;
		}
		return new URIBuilder(uri).addParameters(params).build();
	}

	private Object execute(HttpRequestBase request, Header[] headers, ResponseParser parser) throws IOException {
		if (headers != null) {
			for (Header header : headers) {
				request.addHeader(header);
			}
		}
		LOGGER.debug("请求：" + request.getRequestLine());
		try {
			HttpResponse response = httpClient.execute(request);
			ResponseParser responseParser = parser != null ? parser : new ResponseParser();
			return responseParser.handleResponse(response);
		} finally {
			request.releaseConnection();
		}
	}
}
