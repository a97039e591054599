/*
 * Base for the SDK's HTTP calls: a subclass fills headers and parameters, then its send(Session)
 * calls send(url). That method builds a GET query string or a POST form body from mRequestParams
 * and runs the request on a supplied or lazily created HttpClient. It then records the response
 * headers and server Date, unwraps gzip, and passes the body to the StatusCodeResolver, which
 * throws on error statuses. On success the body comes back as a PrintInputStream for the subclass
 * to parse. cancel() shares the object's lock with client creation, and transport failures after a
 * cancel surface as CancellationException.
 */
package com.cn21.sdk.corp.netapi.request;

import android.net.Uri;
import android.os.SystemClock;

import com.cn21.sdk.corp.netapi.CorpConfig;
import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.param.HttpContext;
import com.cn21.sdk.corp.netapi.util.HelperUtil;
import com.cn21.sdk.corp.netapi.util.PrintInputStream;
import com.cn21.sdk.corp.netlog.UserBehaviorBean;
import com.cn21.sdk.util.Cancellable;
import com.cn21.sdk.android.util.DLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The base class of request which print the format i/o to file
 *
 * @param <R> the result type of {@link #send(Session)}
 */
public abstract class RestfulRequest<R> implements Cancellable {
	
	protected static final String METHOD_POST = "POST";

	protected static final String METHOD_GET = "GET";
	
	private static final String REQUEST_SEND_TAG = ">>";
	
	private static final String REQUEST_RECEIVE_TAG = "<<";
	
	/**
	 * Always an HttpGet or HttpPost, as chosen by the constructor; send, setEntity and
	 * setHttpEntity rely on that when casting to HttpPost.
	 */
	protected HttpRequestBase mHttpRequest;
	/**
	 * The param sent to server
	 */
	protected ArrayList<NameValuePair> mRequestParams = new ArrayList<NameValuePair>(4);
	
	/**
	 * Whether the error response is parsed as json (true) or xml
	 */
	private boolean mIsJsonResponse = true;
	
	/**
	 * The response headers from the send()
	 */
	private Header[] mResponseHeaders;
	
	/**
	 * The status code resolver to solve the response status code.A different status code  
	 * will be followed by a different error message
	 */
	private StatusCodeResolver mStatusCodeResolver = new DefaultStatusCodeResolver();
	
	protected HttpClient mHttpClient;
	/**
	 * Set by cancel(); send checks it before executing and again when execution fails, so that it
	 * can report a CancellationException instead of the underlying error.
	 */
	protected boolean mbCancelled;
	
	private HttpContext mHttpContext;
	
	/**
	 * The user behaviour record of this call, when the caller attached one; requests put the
	 * server's error reason into its sc field.
	 */
	protected UserBehaviorBean mUserBehaviorBean;
	
	public RestfulRequest(String method){

		// Any method other than GET, compared ignoring case, yields a POST: "get" gives HttpGet,
		// while "PUT" gives HttpPost.
		if (method.equalsIgnoreCase(METHOD_GET)) {
			mHttpRequest = new HttpGet();
			
		} else {
			mHttpRequest = new HttpPost();
		}
	}
	
	private void dumpException(Exception e){
		DLog.write2File("error", e.getMessage() + "    with "+mHttpRequest.getRequestLine().toString());
	}
	
	/**
	 * Logs only the status line and headers; the body is left unread for the caller.
	 */
	private void dumpResponse(HttpResponse response){
		if(response == null)
			return ;
		
		DLog.d(REQUEST_RECEIVE_TAG,"status line is "+response.getStatusLine());
		DLog.write2File("http status line", response.getStatusLine().toString()+"   with "+mHttpRequest.getRequestLine().toString());
		
		Header[] headers = response.getAllHeaders();
		for(Header header:headers){
			DLog.d(REQUEST_RECEIVE_TAG,header.toString());
			DLog.write2File("http response header", header.toString());
		}
	}
	
	protected static void setRespDateAndElapsedTime(Header[] headers)
	{
		try{
			// Only the first header named exactly "Date" (case-sensitive) is used. Its value and
			// the elapsedRealtime reading at that moment go into static CorpConfig fields shared
			// by all requests, so the last response seen wins. Any failure is printed and ignored.
			if (null == headers || headers.length <= 0) {
				return;
			}
			
			for (Header header : headers) {
				if ("Date".equals(header.getName())) {
					CorpConfig.pre_http_resp_date = header.getValue();
					CorpConfig.pre_elapsed_time = SystemClock.elapsedRealtime();
					break;
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void abort() {
		// closeIdleConnections with zero closes every connection idle at this moment; the client
		// stays usable, unlike after the connection manager shutdown in cancel().
		mHttpRequest.abort();
		
		if (mHttpClient != null) {
			mHttpClient.getConnectionManager().closeIdleConnections(0L, TimeUnit.MILLISECONDS);
		}
	}
	
	protected final void addAppHeaders(String appId, String appKey, String version) {
		HelperUtil.addAppHeaders(mHttpRequest, appId, appKey, version);
	}
	
	protected final void addSessionHeaders(Session session, String endPoint) {
		HelperUtil.addSessionHeader(mHttpRequest, session, endPoint);
	}
	
	@Override
	public void cancel() {
		// Locking on this pairs with setHttpClient and the lazy client creation in send. Shutting
		// down the manager also stops a client that was supplied through setHttpClient.
		synchronized(this) {
			mbCancelled = true;
			
			if(mHttpClient != null)
				mHttpClient.getConnectionManager().shutdown();
		}
	}
	
	protected final void dumpRequest(HttpRequestBase request, ArrayList<NameValuePair> requestParams){
		
		if(request == null)
			return;
		String path = request.getURI().getPath();
		// Calls to authorize.action or accessToken.action are never logged: no request line,
		// headers or params.
		if(path != null && (path.contains("authorize.action") || path.contains("accessToken.action")))
			return;
		
		DLog.d(REQUEST_SEND_TAG,request.getRequestLine().toString());
		DLog.write2File(REQUEST_SEND_TAG,request.getRequestLine().toString());
		
		Header[] headers = request.getAllHeaders();
		for(Header header:headers){
			DLog.d(REQUEST_SEND_TAG,header.toString());
			DLog.write2File(REQUEST_SEND_TAG,header.toString());
		}
		// Values appear here already encoded by setRequestParam.
		for(NameValuePair nameValuePair:requestParams){
			DLog.d(REQUEST_SEND_TAG,nameValuePair.toString());
			DLog.write2File(REQUEST_SEND_TAG,nameValuePair.toString());
		}
	}
	
	
	public HttpContext getHttpContext() {
		return mHttpContext;
	}
	
	/**
	 * The response headers of the last #send()
	 * 
	 * @return the response headers, or null before a response was received
	 */
	public Header[] getResponseHeaders() {
		return mResponseHeaders;
	}

	
	@Override
	public boolean isCancelled() {
		return mbCancelled;
	}
	
	protected InputStream send(String url) throws ClientProtocolException, IOException, CorpResponseException {
		// getMethod is "GET" only for the HttpGet made by the constructor; everything else is
		// treated as the HttpPost.
		if(mHttpRequest.getMethod().equals(METHOD_GET)){
			setContentType();
			if ( !mRequestParams.isEmpty() ) {
				StringBuffer buffer = new StringBuffer();
				
				boolean isFirst = true;
				for ( NameValuePair nameValuePair : mRequestParams ) {
					if ( isFirst ) isFirst = false;
					else buffer.append('&');
					
					buffer.append(nameValuePair.getName()+"=");
					buffer.append(nameValuePair.getValue());
				}
				
				if ( url.contains("?") ) url += ("&" + buffer);
				else url += ( "?" + buffer);
			}
		}else{
			HttpPost httpPost = (HttpPost) mHttpRequest;
			// With params, the form body replaces any entity set earlier through setEntity or
			// setHttpEntity; without them, any existing entity is kept and labelled text/xml.
			if ( !mRequestParams.isEmpty() ) {
				httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
				// Values are already encoded by setRequestParam, so the body is joined as is.
				StringBuilder body = new StringBuilder();
				for ( NameValuePair nameValuePair : mRequestParams ) {
					if ( body.length() > 0 ) body.append('&');
					body.append(nameValuePair.getName()).append('=').append(nameValuePair.getValue());
				}
				StringEntity entity = new StringEntity(body.toString(), "UTF-8");
				httpPost.setEntity(entity);
			} else {
				httpPost.setHeader("Content-Type", "text/xml; charset=utf-8");
			}
		}			
		
		// The context records the final URL, query string included.
		if(mHttpContext!=null ){
			mHttpContext.setUrl(url);
		}
		
		// URI.create throws IllegalArgumentException when the built URL is not a valid URI, e.g.
		// for a parameter name containing a space, since names are not encoded.
		mHttpRequest.setURI(URI.create(url));
		
		synchronized(this) {
			// A client given to setHttpClient is kept; otherwise one DefaultHttpClient is created
			// here and reused by later sends on this object.
			if ( mHttpClient == null )
				mHttpClient = new DefaultHttpClient();
		}
		
		// Checked once the client exists, so a cancel that came earlier stops the call before any
		// network traffic.
		if ( mbCancelled ) throw new CancellationException();
		
		if(CorpConfig.DEBUG)
			dumpRequest(mHttpRequest,mRequestParams);
		
		HttpResponse response = null;
		
		try {
			response = mHttpClient.execute(mHttpRequest);
		} catch (IOException e) {
			e.printStackTrace();
			if(CorpConfig.DEBUG)
				dumpException(e);
			
			// cancel() shuts the connection manager down, which makes execute fail; while the flag
			// is set, that failure is reported as cancellation instead.
			if (mbCancelled) {
				throw new CancellationException();
			} else {
				throw e;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (mbCancelled)
				throw new CancellationException();
			else
				throw e;
		}
		
		if(CorpConfig.DEBUG)
			dumpResponse(response);
		
		// Headers are stored before the status is checked, so getResponseHeaders still works when
		// the resolver throws.
		Header[] headers = response.getAllHeaders();
		this.mResponseHeaders = headers;
		setRespDateAndElapsedTime(headers);
		
		StatusLine statusLine = response.getStatusLine();
		PrintInputStream printInputStream = null;
		// A missing status line skips the resolver, and send returns null.
		if ( statusLine != null ) {
			int statusCode = statusLine.getStatusCode();
			
			HttpEntity httpEntity = response.getEntity();
			InputStream in;
			
			// A missing entity or content leaves the stream null: the resolver then receives null,
			// and for a 2xx status send returns null.
			if(httpEntity!= null && (in = httpEntity.getContent()) != null){
				Header headerEncoding = response.getFirstHeader("Content-Encoding");
				// Matches any Content-Encoding value that contains "gzip" in any case.
				// GZIPInputStream reads the gzip header at once and throws IOException if it is
				// absent.
				if(headerEncoding!=null && headerEncoding.getValue() != null && headerEncoding.getValue().toLowerCase().contains("gzip"))
				{
					in = (InputStream)new GZIPInputStream(in);
				}
				printInputStream = new PrintInputStream(in);
			}
			
			try {
				if ( mStatusCodeResolver != null ) {
					// Try to solve the status code
					mStatusCodeResolver.handleStatusCode(statusCode, printInputStream, mIsJsonResponse);
				}
			} catch ( CorpResponseException e ) {
				// Draining the entity and aborting release the connection before the error
				// propagates, because the caller never receives the stream to close.
				if ( httpEntity != null )
					httpEntity.consumeContent();
				
				mHttpRequest.abort();
				throw e;
			}
        }
		
		// The stream is left open; the caller reads and closes it, as inputStream2String does.
		return printInputStream;
	}

	public abstract R send(Session session) throws CorpResponseException , ClientProtocolException, IOException, CancellationException, IllegalArgumentException;
	
	protected void setContentType() {
		mHttpRequest.setHeader("Content-Type","text/xml; charset=utf-8");
	}

	/**
	 * Has no effect for GET, and send replaces the entity whenever request params are present;
	 * setHttpEntity behaves the same.
	 */
	protected final void setEntity(HttpEntity entity) {
		if(mHttpRequest.getMethod().equals(METHOD_POST))
			((HttpPost)mHttpRequest).setEntity(entity);
	}
	
	protected final void setHeader(String headerName, String headerValue) {
		mHttpRequest.setHeader(headerName, headerValue);
	}
	
	/**
	 * A supplied client is used instead of creating one, and cancel() will shut down its
	 * connection manager.
	 */
	public synchronized RestfulRequest<R> setHttpClient(HttpClient httpClient) {
		mHttpClient = httpClient;
		return this; 
   	}
	
	public RestfulRequest<R> setHttpContext(HttpContext httpContext){
		this.mHttpContext = httpContext;
		return this;
	}
	
	protected final void setHttpEntity(HttpEntity entity) {
		if(mHttpRequest.getMethod().equals(METHOD_POST))
			((HttpPost)mHttpRequest).setEntity(entity);
	}
	
	protected final void setRequestParam(String key, String value) {
		// Only the value is encoded, with Uri.encode, so "a b&c" is stored as "a%20b%26c"; the key
		// is used as is in both the query and the form body.
		mRequestParams.add(new BasicNameValuePair(key, Uri.encode(value)));
	}
	
	public void setStatusCodeResolver(StatusCodeResolver resolver) {
		mStatusCodeResolver = resolver;
	}

	public RestfulRequest<R> setUserBehaviorBean(UserBehaviorBean userBehaviorBean) {
		this.mUserBehaviorBean = userBehaviorBean;
		return this;
	}
	
	/**
	 * Reads the whole body as UTF-8 text and URL-decodes it; closes the stream.
	 */
	protected String inputStream2String(InputStream inStream) throws IOException {
		// Decoding runs on the whole text after reading, so "+" also becomes a space: "a%20b+c"
		// gives "a b c". Malformed escapes make URLDecoder throw IllegalArgumentException.
		return URLDecoder.decode(inputStream2StringWithNoDecode(inStream), "utf-8");
	}
	
	/**
	 * Reads the whole body as UTF-8 text as it is; closes the stream.
	 */
	protected String inputStream2StringWithNoDecode(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			// Reads in 4096-byte chunks until end of stream, holding the whole body in memory.
			for (int count; (count = inStream.read(buffer)) != -1;)
				outStream.write(buffer, 0, count);
			return outStream.toString("utf-8");
		} finally {
			// Both streams are closed even when reading or conversion fails.
			outStream.close();
			inStream.close();
		}
	}
}
