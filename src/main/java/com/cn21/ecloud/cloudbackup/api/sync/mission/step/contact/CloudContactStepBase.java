/*
 * Base class for network steps that call the cloud contact HTTP API. sendRequest gets the session
 * from ApiEnvironment, appends the access token and app key to the parameters, and builds an https
 * URI under api/v25/. It gzip-compresses bodies of at least MIN_GZIP_LENGTH characters and posts
 * through the shared SimpleHttpClient. It returns what the parser produces, or a String message
 * when there is no session. getErrorMessage turns exceptions into user-facing texts that
 * subclasses can use in failed results.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactSession;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.http.ResponseParser;
import com.cn21.ecloud.cloudbackup.api.http.SimpleHttpClient;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public abstract class CloudContactStepBase extends NetworkStep {
	
	private static final long serialVersionUID = 1L;
	
	public static final String PARAM_NAME_APP_KEY = "appkey";
	public static final String PARAM_NAME_ACCESS_TOKEN = "accessToken";
	
	/**
	 * Bodies shorter than this are sent uncompressed; e.g. a 15-character body goes as plain UTF-8
	 * text.
	 */
	private static final int MIN_GZIP_LENGTH = 16;
	private static final boolean USE_GZIP_ENCRYPT = true;
	
	private String getHeaders(Header[] headers) {
		StringBuilder sb = new StringBuilder();
		if (headers != null) {
			for (int i = 0; i < headers.length; i++) {
				sb.append("Header: " +headers[i].getName() + ": " +headers[i].getValue() + "\n");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Compresses the UTF-8 bytes of content and decodes the gzip output into a String using the
	 * given encoding. With iso8859-1 each byte maps to exactly one char, so encoding the string
	 * back with the same charset restores the compressed bytes unchanged.
	 */
	private String gzipCompress(String content, String encoding) throws Exception {
		ByteArrayOutputStream os  = new ByteArrayOutputStream();
		GZIPOutputStream gzipOs = new GZIPOutputStream(os);
		gzipOs.write(content.getBytes("UTF-8"));
		gzipOs.finish();
		return new String(os.toByteArray(), encoding);
    }
	
	/**
	 * Timeouts are tested before the general network check, so a SocketTimeoutException always
	 * gets the timeout text. Null gives the generic upload-failure message, and other exceptions
	 * give their toString.
	 */
	protected String getErrorMessage(Exception result) {
		String msg = "上传通讯录失败";
		if (result != null) {
			if (result instanceof SocketTimeoutException) {
				msg = "网络超时，请稍后回来查看";
			} else if (NetworkUtils.isNetworkException(result)) {
				msg = "网络开小差";
			} else {
				msg = result.toString();
			}
		}
		return msg;
	}
	
	/**
	 * 发送 POST 请求；子类可重写以加密请求与响应
	 */
	protected Object sendPost(URI url, List<Header> header, List<NameValuePair> headNameValues, String content, String contentType, ResponseParser rspParser) {
		return SimpleHttpClient.singleInstance().post(url, header, headNameValues, content, contentType, rspParser);
	}

	/**
	 * A non-null params list is changed in place: the token and app key are appended to the
	 * caller's own list. Without a session, the String login message is returned and no request is
	 * made.
	 */
	protected Object sendRequest(String uriPath, List<NameValuePair> params, String postData, ResponseParser parser) {
		Object result = null;
		CloudContactSession session = ApiEnvironment.getCloudContactSession();
		if (session == null) {
			Logger2.warn(getClass().getName(), "Send Post: " + uriPath + " failed because CloudContactSession is NULL");
			Logger2.write2File(getClass().getName(), "Send Post: " + uriPath + " failed because CloudContactSession is NULL", Logger2.LOG_FILE);
			result = "云通讯录平台登陆不成功，请重新登陆";
		} else {
			String accessToken = session.getAccessToken();
			
			String appKey = ApiEnvironment.getCloudSecret().getCloudContactAppKey();
			
			if (null == params) {
				params = new ArrayList<NameValuePair>(2);
			}
			
			params.add(new BasicNameValuePair(PARAM_NAME_ACCESS_TOKEN, accessToken));
			params.add(new BasicNameValuePair(PARAM_NAME_APP_KEY, appKey));
			
			URI uri = null;
			try {
				uri = URIUtils.createURI("https", "contacts.example", 443, "api/v25/"+uriPath, null,null);
			} catch (URISyntaxException e) {
			}
			
			String charset = "UTF-8";
			BasicHeader[] headers = null;
			// 请求体足够长时使用gzip压缩，压缩后的字节以iso8859-1编码传输
			if(USE_GZIP_ENCRYPT && postData != null && postData.length() >= MIN_GZIP_LENGTH){
				try {
					// charset is switched before compressing so the Latin-1 string matches the raw
					// bytes. If compression throws, charset goes back to UTF-8, and postData and
					// headers stay as they were.
					charset = "iso8859-1";
					postData = gzipCompress(postData, charset);
					// These headers mark the body as gzip-compressed. On every other path headers
					// stays null.
					headers = new BasicHeader[]{new BasicHeader("Req-Cmp-Encoding", "1"), new BasicHeader("Content-Encoding","gzip")};
				} catch (Exception e) {
					e.printStackTrace();
					charset = "UTF-8";
				}
			}
			
			if (Logger2.isFileLogEnabled()) {
				Logger2.write2File(getClass().getName(), "Post: " + uri.toString() + "\n"
						+ getHeaders(headers)
						+ "Body:" + (postData != null ? postData : "null"), Logger2.LOG_FILE);
			}
			
			result = SimpleHttpClient.singleInstance().post(uri, headers, params, postData, charset, parser);
		}
		return result;
	}

}
