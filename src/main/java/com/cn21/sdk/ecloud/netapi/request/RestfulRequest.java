package com.cn21.sdk.ecloud.netapi.request;

import android.net.Uri;
import android.os.SystemClock;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.util.EcloudPrintInputStream;
import com.cn21.sdk.ecloud.netapi.util.HelperUtil;
import com.cn21.sdk.util.Cancellable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base of the one-shot calls of the personal cloud: the parameters become the query string (each
 * value percent-encoded once), a status outside 2xx becomes an ECloudResponseException with the
 * code and message of the XML error answer, and cancel shuts the client down so a blocked call
 * ends with CancellationException.
 *
 * @param <R> the result type of {@link #send(Session)}
 */
public abstract class RestfulRequest<R> implements Cancellable {
	protected static final String METHOD_GET = "GET";
	protected static final String METHOD_POST = "POST";
	private static final String REQUEST_SEND_TAG = ">>";
	private static final String REQUEST_RECEIVE_TAG = "<<";

	protected HttpRequestBase mHttpRequest;
	protected ArrayList<NameValuePair> mRequestParams = new ArrayList<NameValuePair>(4);
	protected HttpClient mHttpClient;
	protected boolean mbCancelled;
	private Header[] mResponseHeaders;

	/**
	 * Any method other than "GET" (compared ignoring case) builds a POST.
	 */
	public RestfulRequest(String method) {
		if (method.equalsIgnoreCase(METHOD_GET))
			mHttpRequest = new HttpGet();
		else
			mHttpRequest = new HttpPost();
	}

	protected final void addSessionHeaders(Session session, String actionName) {
		HelperUtil.addSessionHeader(mHttpRequest, session, actionName);
	}

	protected final void setRequestParam(String name, String value) {
		mRequestParams.add(new BasicNameValuePair(name, Uri.encode(value)));
	}

	protected final void setHeader(String name, String value) {
		mHttpRequest.setHeader(name, value);
	}

	/** Sent on every request; a request with its own entity type overrides it. */
	protected void setContentType() {
		mHttpRequest.setHeader("Content-Type", "text/xml; charset=utf-8");
	}

	public synchronized RestfulRequest<R> setHttpClient(HttpClient httpClient) {
		mHttpClient = httpClient;
		return this;
	}

	/** The response headers of the last send, or null before a response came. */
	public Header[] getResponseHeaders() {
		return mResponseHeaders;
	}

	@Override
	public void cancel() {
		synchronized (this) {
			mbCancelled = true;
			if (mHttpClient != null)
				mHttpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	public boolean isCancelled() {
		return mbCancelled;
	}

	/** Aborts the request and drops the pooled connections, so none is reused. */
	public void abort() {
		mHttpRequest.abort();
		if (mHttpClient != null)
			mHttpClient.getConnectionManager().closeIdleConnections(0L, TimeUnit.MILLISECONDS);
	}

	/**
	 * Reads the whole body as UTF-8 text and URL-decodes it; closes the stream.
	 */
	protected String inputStream2String(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			for (int count; (count = inStream.read(buffer)) != -1;)
				outStream.write(buffer, 0, count);
			return URLDecoder.decode(outStream.toString("utf-8"), "utf-8");
		} finally {
			outStream.close();
			inStream.close();
		}
	}

	/**
	 * Sends the request to url and returns the body, or null when the response has none. A status
	 * outside 2xx throws ECloudResponseException after the body is consumed and the request
	 * aborted.
	 */
	protected InputStream send(String url) throws ClientProtocolException, IOException, ECloudResponseException {
		setContentType();
		if (!mRequestParams.isEmpty()) {
			StringBuffer buffer = new StringBuffer();
			boolean isFirst = true;
			for (NameValuePair p : mRequestParams) {
				if (isFirst)
					isFirst = false;
				else
					buffer.append('&');
				buffer.append(p.getName()).append('=').append(p.getValue());
			}
			url = url + (url.contains("?") ? "&" : "?") + buffer;
		}
		mHttpRequest.setURI(URI.create(url));

		synchronized (this) {
			if (mHttpClient == null)
				mHttpClient = new DefaultHttpClient();
		}
		// Checked after the client exists, so a cancel before this point sends nothing.
		if (mbCancelled)
			throw new CancellationException();

		if (ECloudConfig.DEBUG)
			dumpRequest();

		HttpResponse response;
		try {
			response = mHttpClient.execute(mHttpRequest);
		} catch (IOException e) {
			// A cancel shuts the connection manager down, which surfaces here.
			if (mbCancelled)
				throw new CancellationException();
			throw e;
		} catch (IllegalStateException e) {
			if (mbCancelled)
				throw new CancellationException();
			throw e;
		}

		mResponseHeaders = response.getAllHeaders();
		setRespDateAndElapsedTime(mResponseHeaders);

		StatusLine statusLine = response.getStatusLine();
		if (ECloudConfig.DEBUG)
			DLog.d(REQUEST_RECEIVE_TAG, "status line is " + statusLine);

		HttpEntity entity = response.getEntity();
		InputStream content = entity == null ? null : entity.getContent();
		InputStream stream = content == null ? null : new EcloudPrintInputStream(content);
		int statusCode = statusLine == null ? 200 : statusLine.getStatusCode();
		if (statusCode < 200 || statusCode >= 300) {
			try {
				throw errorOf(statusCode, stream);
			} finally {
				if (entity != null)
					entity.consumeContent();
				mHttpRequest.abort();
			}
		}
		return stream;
	}

	private static ECloudResponseException errorOf(int statusCode, InputStream body) {
		if (body == null)
			return new ECloudResponseException("StatusCode:" + statusCode + " No response content!");
		ErrorAnalysis analysis = new ErrorAnalysis();
		try {
			Analysis.parser(analysis, body);
		} catch (ECloudResponseException e) {
			return new ECloudResponseException("StatusCode:" + statusCode + " " + e.getMessage());
		}
		if (analysis.succeeded())
			return new ECloudResponseException("StatusCode:" + statusCode + " Failed to parse error message!");
		return new ECloudResponseException(analysis._error._code, analysis._error._message);
	}

	/**
	 * Records the server's Date header with the local elapsed-realtime clock, so that later
	 * signatures use the server's time.
	 */
	protected static void setRespDateAndElapsedTime(Header[] headers) {
		if (headers == null)
			return;
		for (Header header : headers) {
			if ("Date".equals(header.getName())) {
				ECloudConfig.pre_http_resp_date = header.getValue();
				ECloudConfig.pre_elapsed_time = SystemClock.elapsedRealtime();
				break;
			}
		}
	}

	private void dumpRequest() {
		String path = mHttpRequest.getURI().getPath();
		// The token requests are never logged, so their credentials stay out of the logs.
		if (path != null && (path.contains("authorize.action") || path.contains("accessToken.action")))
			return;
		DLog.d(REQUEST_SEND_TAG, mHttpRequest.getRequestLine().toString());
		for (Header header : mHttpRequest.getAllHeaders())
			DLog.d(REQUEST_SEND_TAG, header.toString());
	}

	public abstract R send(Session session) throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException;
}
