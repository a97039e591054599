/*
 * Builds one HTTP request to the cloud service, sends it, and returns the response body for a
 * subclass to parse. The constructor picks GET or POST and adds a no-cache header, a timestamp
 * "rand" parameter and client identity parameters. Subclasses then add headers, parameters and an
 * entity, and their execute calls send. send turns the parameters into a query string, runs the
 * request, logs it, unwraps gzip and lets the status handler reject failing codes. cancel may run
 * on another thread; it shares the client and the cancelled flag with send under the object's
 * lock.
 */
package com.cn21.ecloud.netapi.transport;

import android.net.Uri;
import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.log.ApiLogger;
import com.cn21.ecloud.log.CollectorLog;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.NetApiConfig;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.netapi.request.ContentInputStream;
import com.cn21.ecloud.netapi.request.RequestHeaders;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.zip.GZIPInputStream;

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

public abstract class ApiRequest<R> implements RequestCallback {
	protected HttpRequestBase mHttpRequest;//httpclient请求类
	protected HttpClient mHttpClient;
	/**
	 * Set by cancel. send checks it before executing, and again after a failed execute, so it can
	 * report a cancellation instead of the network error.
	 */
	protected boolean mbCancelled;
	/**
	 * Query parameters in insertion order. Values are stored already URI-encoded, and a name
	 * appears at most once because setRequestParam replaces any existing entry.
	 */
	protected ArrayList<NameValuePair> mRequestParams = new ArrayList<NameValuePair>(4);
	private boolean mIsJsonResponse = false;
	private HttpContext2 mHttpContext;
	private Header[] mResponseHeaders;
	private ApiLogger collector;
	/**
	 * Decides from the status code whether the response is a failure. If it is set to null, send
	 * skips the status check.
	 */
	private StatusCodeHandler statusHandler;
	
	public ApiRequest(String method) {
		this.statusHandler = new DefaultStatusHandler();
		// Only "GET", in any letter case, gives a GET request; any other method string, "PUT" for
		// example, becomes a POST.
		if(method.equalsIgnoreCase("GET")) {
			mHttpRequest = new HttpGet();
		} else {
			mHttpRequest = new HttpPost();
		}
		
		setHeader("Cache-Control", "no-cache");
		setRequestParam("rand", ""+System.currentTimeMillis());
		addDefaultParams();
	}
	
	private NameValuePair findRequestParam(String name) {
		if(mRequestParams == null || TextUtils.isEmpty(name)) {
			return null;
		}
		
		NameValuePair resultNVP = null;
		for(NameValuePair nvp : mRequestParams) {
			if(name.equals(nvp.getName())) {
				resultNVP = nvp;
				break;
			}
		}
		
		return resultNVP;
	}
	
	private void dumpException(Exception ex) {
		Logger2.write2File("error", ex.getMessage() + "    with " + mHttpRequest.getRequestLine().toString());
	}
	
	/**
	 * Builds one text block of the request line, headers and parameters, each followed by "\n\r",
	 * for the collector. Does nothing when no collector is set.
	 */
	private void dumpRequestForCollector(HttpRequestBase request, ArrayList<NameValuePair> mRequestParams) {
		if(collector == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		if(request != null) {
			sb.append("request line " + request.getRequestLine().toString());
			sb.append("\n\r");
			Header[] headers = request.getAllHeaders();
			for(Header h :headers) {
				if(h != null) {
					sb.append(h.toString());
					sb.append("\n\r");
				}
			}
		}
		if(mRequestParams != null) {
			for(NameValuePair nvp : mRequestParams) {
				if(nvp != null) {
					sb.append(nvp.toString());
					sb.append("\n\r");
				}
			}
		}
		if(sb.length() > 0) {
			CollectorLog.log("http-request", sb.toString(), collector);
		}
	}
	
	private void dumpResponse(HttpResponse response) {
		if(response == null) {
			return;
		}
		Logger2.d("http-response", "status line is " + response.getStatusLine());
		Logger2.write2File("http status line", response.getStatusLine().toString()+ "   with " + mHttpRequest.getRequestLine().toString());
		for (Header header : response.getAllHeaders()) {
			Logger2.d("http-response", header.toString());
			Logger2.write2File("http response header", header.toString());
		}       
	}
	
	private void dumpResponseForCollector(HttpResponse response) {
		if(response == null || collector == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(response.getStatusLine() == null ? "" : response.getStatusLine().toString());
		sb.append("\n\r");
		Header[] headers = response.getAllHeaders();
		if(headers != null) {
			for (Header header : headers) {
				if(header != null) {
					sb.append(header.toString());
					sb.append("\n\r");
				}
			}  
		}
		     
		if(sb.length() > 0) {
			CollectorLog.log("http-response", sb.toString(), collector);
		}
	}
	
	private void addDefaultParams() {
		setRequestParam("clientType", "TELEANDROID");
		setRequestParam("version", AppConfig2.CLIENT_VERSION);
		setRequestParam("model", DeviceInfo2.getModle());
	}
	
	/**
	 * Synchronized so it cannot interleave with cancel shutting the client down or with send
	 * creating one.
	 */
	public synchronized ApiRequest<R> setHttpClient(HttpClient client) {
		mHttpClient = client;
		return this;
	}
	
	public void setStatusHandler(StatusCodeHandler statusHandler) {
		this.statusHandler = statusHandler;
	}
	
	protected void setJsonResponse(boolean isJsonResponse){
		mIsJsonResponse = isJsonResponse;
	}
	
	public ApiRequest<R> setHttpContext(HttpContext2 httpContext) {
		this.mHttpContext = httpContext;
		return this;
	}

	abstract public R execute(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException;
	
	protected final void addUrlParam(ApiSession session, String value) {
		RequestHeaders.addSessionHeaders(mHttpRequest, session, value);
	}
	
	public ApiRequest<R> setCollector(ApiLogger collector) {
		this.collector = collector;
		return this;
	}
	
	protected final void addHeaderParam(ApiSession session, String value) {
		RequestHeaders.addBaseHeaders(mHttpRequest, session, value);
	}

	/**
	 * Shutting down the connection manager makes an execute already running in send fail; send
	 * then sees the flag and throws CancellationException. If no client exists yet, only the flag
	 * is set, and send throws right after it creates its client.
	 */
	@Override
	public void cancel() {
		synchronized (this) {
			mbCancelled = true;
			if (mHttpClient != null) {
				mHttpClient.getConnectionManager().shutdown();
			}
		}
	}
	
	protected final void dumpRequest(HttpRequestBase request, ArrayList<NameValuePair> mRequestParams) {
		Logger2.d("http-request", request.getRequestLine().toString());
		Logger2.write2File("http-request", request.getRequestLine().toString());
		for (Header header : request.getAllHeaders()) {
			Logger2.d("http-request", header.toString());
			Logger2.write2File("http request header", header.toString());
		}
		
		for(NameValuePair nvp : mRequestParams) {
			Logger2.d("http-request", nvp.toString());
			Logger2.write2File("http request param", nvp.toString());
		}
	}
	
	public Header[] getResponseHeaders() {
		return mResponseHeaders;
	}
	
	protected void setAcceptEncoding(){
		mHttpRequest.setHeader("Accept-Encoding", "gzip");
	}
	
	/**
	 * Returns the body stream, which is null when there is no entity or no status line; the caller
	 * reads and closes it. Throws whatever the status handler throws for a rejected code.
	 */
	protected InputStream send(String url) throws ClientProtocolException, IOException, ECloudResponseException {
		setAcceptEncoding();
		setContentType();
		InputStream inputStream = null;
		
		// Example: url "/files" with rand=123 and clientType=TELEANDROID becomes
		// "/files?rand=123&clientType=TELEANDROID". A url that already contains "?" gets "&"
		// instead. Names are appended unencoded.
		if(!mRequestParams.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			boolean isFirst = true;
			for(NameValuePair nvp : mRequestParams) {
				if(!isFirst) {
					sb.append('&');
				} else {
					isFirst = false;
				}
				sb.append(nvp.getName()+"=");
				sb.append(nvp.getValue());
			}
			if(url.contains("?")) {
				url += "&" + sb;
			} else {
				url += "?" + sb;
			}
		}
		
		if(mHttpContext != null){
			mHttpContext.setUrl(url);
		}
		
		mHttpRequest.setURI(URI.create(url));
		
		// Locked so that a concurrent cancel either shuts down the new client or has already set
		// the flag checked next.
		synchronized (this) {
			if (mHttpClient == null) {
				mHttpClient = new DefaultHttpClient();
			}
		}
		
		if(mbCancelled) {
			throw new CancellationException();
		}
		
		if(NetApiConfig.DEBUG) {
			dumpRequest(mHttpRequest, mRequestParams);
		}
		dumpRequestForCollector(mHttpRequest, mRequestParams);
		
		NetworkUtils.beforeRequest();
		
		HttpResponse mHttpResponse = null;
		try {
			mHttpResponse = mHttpClient.execute(mHttpRequest);
		} catch (Exception e) {
			if(NetApiConfig.DEBUG) {
				if(e instanceof IOException) {
					dumpException(e);
				}
			}
			// A cancel shuts down the connection manager, so execute fails with some exception;
			// the flag turns that failure into CancellationException.
			if(mbCancelled) {
				throw new CancellationException();
			}
			
			throw e;
		}
		
		if(NetApiConfig.DEBUG) {
			dumpResponse(mHttpResponse);
		}
		dumpResponseForCollector(mHttpResponse);
		
		// Stored before the status check, so getResponseHeaders works even when the handler then
		// throws.
		mResponseHeaders = mHttpResponse.getAllHeaders();
		
		StatusLine statusLine = mHttpResponse.getStatusLine();
		if(statusLine != null) {
			int statusCode = statusLine.getStatusCode();
			HttpEntity entity = mHttpResponse.getEntity();
			if(entity != null && (inputStream = entity.getContent()) != null) {
				Header encodingHeader = mHttpResponse.getFirstHeader("Content-Encoding");
				if(encodingHeader != null) {
					String encoding = encodingHeader.getValue();
					if(encoding != null) {
						// Case-insensitive substring match, so a value such as "x-gzip" also
						// triggers decompression, applied before the ContentInputStream wrapper.
						if(encoding.toLowerCase().contains("gzip")) {
							inputStream = new GZIPInputStream(inputStream);
						}
					}
				}
				inputStream = new ContentInputStream(inputStream, collector);
			}
			// The handler reads this same wrapped stream. On a success code the stream comes back
			// unread to the caller.
			try {
				if(statusHandler != null){
					statusHandler.handleStatusCode(statusCode, inputStream, mIsJsonResponse);
				}
			} catch(Exception e){
				if(entity != null){
					entity.consumeContent();
				}
				mHttpRequest.abort();
				throw e;
			}
			
		}
		
		return inputStream;
	}
	
	protected void setContentType(){
		mHttpRequest.setHeader("Content-Type", "text/xml; charset=utf-8");
	}
	
	/**
	 * Only a POST carries a body; on a GET request the entity is ignored.
	 */
	protected final void setEntity(HttpEntity httpEntity) {
		if(mHttpRequest.getMethod().equals("POST")) {
			((HttpPost)mHttpRequest).setEntity(httpEntity);
		}
	}
	
	protected final void setHeader(String headerName, String headerValue) {
		mHttpRequest.setHeader(headerName, headerValue);
	}

	/**
	 * Replacing an existing name removes the old entry and appends the new one, so it moves to the
	 * end of the query string.
	 */
	protected final void setRequestParam(String paramName, String paramValue) {
		NameValuePair nvp = findRequestParam(paramName);
		if(nvp != null) {
			mRequestParams.remove(nvp);
		}
		mRequestParams.add(new BasicNameValuePair(paramName, Uri.encode(paramValue)));
	}
}
