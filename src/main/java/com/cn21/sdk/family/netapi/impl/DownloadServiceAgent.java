/*
 * Downloads a file over HTTP GET into a caller-supplied OutputStream, optionally as a byte range,
 * reporting throttled progress to an observer and stopping when the inherited mbAborted flag is
 * set. Family downloads first look up the file URL through a FamilyService, carry that response's
 * Date header over for request signing, and then share one private routine that adds session
 * headers, validates the status through a transfer status-code resolver and copies the body in
 * 1024-byte chunks. Gateway downloads build the URL from a request URI plus an encoded file path
 * and check for a 2xx status directly. Both paths abort the request in a finally block, throw
 * CancellationException after an abort, and otherwise return the start offset plus the bytes
 * copied.
 */
package com.cn21.sdk.family.netapi.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.log.LogCollector;
import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;
import com.cn21.sdk.family.netapi.param.HttpContext;
import com.cn21.sdk.family.netapi.request.FlowProgressResolver;
import com.cn21.sdk.family.netapi.request.StatusCodeResolver;
import com.cn21.sdk.family.netapi.request.StatusCodeResolverHelper;
import com.cn21.sdk.family.netapi.service.DownloadService;
import com.cn21.sdk.family.netapi.service.FamilyService;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;
import com.cn21.sdk.family.netapi.util.HelperUtil;
import com.cn21.sdk.android.util.DLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class DownloadServiceAgent extends AbstractService<BasicServiceParams>
		implements DownloadService
{
	/**
	 * Progress throttle: onProgress fires once 16384 bytes have arrived since the last report or
	 * 1500 ms have passed. With 1024-byte reads on a fast link, that is one report every 16 reads.
	 */
	private static final long DOWNLOAD_PUBLISH_INTERVAL = 1500L;
	private static final long DOWNLOAD_BYTES_TO_PUBLISH = 16384L;
	private static final String REQUEST_SEND_TAG = ">>";
	private static final String REQUEST_RECEVIE_TAG = "<<";
	private static final int DEFAULT_CONN_TIME_OUT = FamilyConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT = FamilyConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT = FamilyConfig.DEFAULT_RECEIVE_TIMEOUT;
	/**
	 * Checks each download's status code and body; if it is null, the check is skipped entirely.
	 */
	private StatusCodeResolver mStatusCodeResolver = StatusCodeResolverHelper.createTransferResolver();
	/**
	 * Optional; only the session-based download path feeds it, passing the size of each chunk
	 * copied.
	 */
	private FlowProgressResolver mFlowProgressResolver = null;
	private Session mSession;
	
	/**
	 * Timeout defaults are set on the params before applyServiceParams, so the HTTP client is
	 * configured with them.
	 */
	public DownloadServiceAgent(Session session)
	{
		mSession = session;
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(mParams);
	}

	/**
	 * Returns the file offset reached, which is the start plus the bytes written to out, or 0 when
	 * the response has no body.
	 */
	@SuppressWarnings("resource")
	private long download(long fileId, String dateHeaderStr, String url, long start, long length, 
			OutputStream out, DownloadObserver observer)
			throws FamilyResponseException, IOException, CancellationException
	{
		// position reached in the file; starts at the requested offset
		long bytesReadAll = start;
		
		HttpGet get = new HttpGet(url);
		HelperUtil.addSessionHeader(get, mSession, url);

		// Date and Signature headers are sent only when a date string is given; the URL-only
		// overload passes null, so its requests are unsigned.
		if(!TextUtils.isEmpty(dateHeaderStr)) {
			get.setHeader("Date", dateHeaderStr);
			get.setHeader("Signature", HelperUtil.getSignatrue(url, mSession.getSessionKey(), mSession.getSessionSecret(), get.getMethod(), dateHeaderStr));
		}
		
		HttpContext httpContext = getHttpContext();
		if (httpContext != null) {
			httpContext.setUrl(url);
		}
		
		try {
			// Range examples: start=100, length=50 gives "bytes=100-149"; start=100, length=0
			// gives the open-ended "bytes=100-"; if both are 0, no header is sent and the whole
			// file is requested.
			if (start > 0 || length > 0)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("bytes=").append(start).append("-");
				if (length > 0)
					sb.append(start + length - 1);
				get.setHeader("Range", sb.toString());
			}

			if (FamilyConfig.DEBUG)
				dumpRequest(get, null);
			
			LogCollector logCollector = getLogCollector();
			if(logCollector != null)
			{
				dumpRequestForCollector(get, null);
			}
			
			HttpResponse resp = mHttpClient.execute(get);
			int statusCode = resp.getStatusLine().getStatusCode();

			if (FamilyConfig.DEBUG) {
				String respStr = resp.getStatusLine() + " with " + get.getRequestLine();
				DLog.d(REQUEST_RECEVIE_TAG, respStr);
				DLog.write2File(REQUEST_RECEVIE_TAG,respStr);
			}
			
			if(logCollector != null)
				logCollector.write(REQUEST_RECEVIE_TAG, "status line = " + resp.getStatusLine());

			HttpEntity entity = resp.getEntity();
			// The stream may be null; the resolver receives it either way, so it can read an error
			// body.
			InputStream in = (entity == null) ? null : entity.getContent();
			
			if(mStatusCodeResolver != null)
			{
				try {
					// On a rejected status, the global listener gets the URL, fileId (-1 from the
					// URL overload), status and error code, and the exception is then rethrown
					// unchanged.
					mStatusCodeResolver.handleStatusCode(statusCode, in, false);
				} catch (FamilyResponseException e) {
					if(FamilyConfig.httpRspListener != null){
						HashMap<String,Object> map = new HashMap<String,Object>();
						map.put("url", url);   
						map.put("fileId", fileId);
						map.put("statusCode", e.getStatusCode());
						map.put("errorCode", e.getErrorCodeStr());
						FamilyConfig.httpRspListener.onHttpRspErr(1,map);
					}
					
					throw e;
				}
			}

			
			// onConnected is reached only after the status check has passed.
			if (observer != null)
				observer.onConnected(this);
						

				if (in == null)
				{
					// A missing body returns 0 rather than the start offset.
					return 0;
				}
					

				try
				{
					byte buf[] = new byte[1024];
					long bytesReadBefor = 0;
					long logicLastTime = System.currentTimeMillis();
					long logicNowTime;
					// The flag is checked before each read, so an abort takes effect within one
					// chunk.
					while (!mbAborted)
					{
						int bytesReadThis = in.read(buf);
						if (bytesReadThis <= 0)
						{
							// At end of stream, a final report is sent only if bytes arrived since
							// the last one; the total is passed as 0 because this path does not
							// read a content length.
							if (observer != null && bytesReadAll != bytesReadBefor)
								observer.onProgress(this, bytesReadAll, 0);
							break;
						}
						out.write(buf, 0, bytesReadThis);
						bytesReadAll += bytesReadThis;
						
						if(mFlowProgressResolver != null) {
							mFlowProgressResolver.processFlowProgress(bytesReadThis);
						}
						
						if (observer != null)
						{
							logicNowTime = System.currentTimeMillis();
							// Skip the report unless either threshold has been reached; both
							// counters are reset only when a report is sent.
							if ((bytesReadAll - bytesReadBefor) < DOWNLOAD_BYTES_TO_PUBLISH &&
									(logicNowTime - logicLastTime) < DOWNLOAD_PUBLISH_INTERVAL)
								continue;
							observer.onProgress(this, bytesReadAll, 0);
							logicLastTime = logicNowTime;
							bytesReadBefor = bytesReadAll;
						}
					}
				}
				finally
				{
					in.close();
				}

		}
		finally
		{
			// Runs on every exit, including the early return and thrown exceptions.
			get.abort();
		}
		
		// Cancellation is raised only after cleanup, and bytes already written to out stay
		// written.
		if (mbAborted)
			throw new CancellationException();
		
		return bytesReadAll;
	}
	
	/**
	 * 用于收集日志,记录http请求内容
	 */
	private void dumpRequestForCollector(HttpRequestBase request, ArrayList<NameValuePair> nvps){
		LogCollector collector = getLogCollector();
		if(collector !=null){
			// Each line ends with "\n\r"; nothing is written if the request and the pairs both add
			// nothing.
			StringBuffer dump = new StringBuffer();
			if(request != null){
				dump.append("request line " + request.getRequestLine().toString());
				dump.append("\n\r");
				for(Header header:request.getAllHeaders()){
					if(header != null){
						dump.append(header.toString());
						dump.append("\n\r");
					}
				}
			}
			
			if(nvps != null){
				for(NameValuePair nvp : nvps){
					if(nvp!= null){
						dump.append(nvp.toString());
						dump.append("\n\r");
					}
				}
			}
			if(dump.length() > 0){
				collector.write(REQUEST_SEND_TAG, dump.toString());
			}
		}
	}
	
	
	@Override
	public long downloadFamilyFile(long userId, long fileId, long start, long length,
			OutputStream out, DownloadObserver observer) throws FamilyResponseException,
			IOException, CancellationException
	{
		FamilyService familyService = FamilyServiceFactory.get().createFamilyService(mSession);
		String url = familyService.getFileDownloadUrl(userId, fileId);
		// The Date header from the URL-lookup response becomes the Date and signature input for
		// the download. If it is absent, the empty string makes download skip both headers.
		Header[] headers = familyService.getLastResponseHeaders("Date");
		String dateHeaderStr = "";
		if(headers != null && headers.length > 0)
			dateHeaderStr = headers[0].getValue();
		
		return download(fileId, dateHeaderStr, url, start, length, out, observer);
	}
	
	@Override
	public long downloadFamilyFile(String url, long start, long length,
			OutputStream out, DownloadObserver observer)
			throws FamilyResponseException, IOException, CancellationException
	{
		// There is no file id or date here, so no Signature header is sent and error reports carry
		// fileId -1.
		return download(-1L, null, url, start, length, out, observer);
	}

	@SuppressWarnings("resource")
	@Override
	public long downloadGatewayFile(String uriRequest, String filePath, long start, long length, 
			OutputStream out, DownloadObserver observer)
			throws FamilyResponseException, IOException, CancellationException 
	{
		// Both arguments are required; either being empty fails before any request is made.
		if(TextUtils.isEmpty(uriRequest))
    		throw new FamilyResponseException("request uri is null");
    	
    	if(TextUtils.isEmpty(filePath))
    		throw new FamilyResponseException("filefullpath is null");
    	
    	// position reached in the file; starts at the requested offset
    	long bytesReadAll = start;
    	
    	// The path is UTF-8 URL-encoded into the filefullpath query parameter. Unlike download, no
    	// session or signature headers are added.
    	String url = uriRequest + "?filefullpath=" + URLEncoder.encode(filePath, "utf-8");
		HttpGet get = new HttpGet(url);
		
		try {
			if (start > 0 || length > 0)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("bytes=").append(start).append("-");
				if (length > 0)
					sb.append(start + length - 1);
				get.setHeader("Range", sb.toString());
			}

			if (FamilyConfig.DEBUG)
				dumpRequest(get, null);

			HttpResponse resp = mHttpClient.execute(get);
			int statusCode = resp.getStatusLine().getStatusCode();

			if (FamilyConfig.DEBUG)
				DLog.d(REQUEST_RECEVIE_TAG, "status line = " + resp.getStatusLine());
			
			// Any non-2xx status throws HttpResponseException, an IOException; no status resolver
			// or listener is involved on this path.
			if ( statusCode<200 || statusCode>=300 )
				throw new HttpResponseException(statusCode, resp.getStatusLine().getReasonPhrase());

			if (observer != null)
				observer.onConnected(this);

			InputStream in = resp.getEntity().getContent();
			// This is the entity's declared length, negative if unknown, and is passed through as
			// the total in every progress report.
			long contentLength = resp.getEntity().getContentLength();

			if (in == null)
			{
				return 0;
			}

			try
			{
				byte buf[] = new byte[1024];
				long bytesReadBefor = 0;
				long logicLastTime = System.currentTimeMillis();
				long logicNowTime;
				// The same chunked copy and 16 KB / 1.5 s throttle as download, but without the
				// flow-progress resolver.
				while (!mbAborted)
				{
					int bytesReadThis = in.read(buf);
					if (bytesReadThis <= 0)
					{
						if (observer != null && bytesReadAll != bytesReadBefor)
							observer.onProgress(this, bytesReadAll, contentLength);
						break;
					}
					out.write(buf, 0, bytesReadThis);
					bytesReadAll += bytesReadThis;

					if (observer != null)
					{
						logicNowTime = System.currentTimeMillis();
						if ((bytesReadAll - bytesReadBefor) < DOWNLOAD_BYTES_TO_PUBLISH
								&& (logicNowTime - logicLastTime) < DOWNLOAD_PUBLISH_INTERVAL)
							continue;
						observer.onProgress(this, bytesReadAll, contentLength);
						logicLastTime = logicNowTime;
						bytesReadBefor = bytesReadAll;
					}
				}
			}
			finally
			{
				in.close();
			}

		}
		finally
		{
			// The request is aborted on every exit path, as in download.
			get.abort();
		}
		
		if (mbAborted)
			throw new CancellationException();
		
		return bytesReadAll;
	}
	
	/**
	 * Only called when FamilyConfig.DEBUG is set; each line goes both to the debug log and to the
	 * log file.
	 */
	protected final void dumpRequest(HttpRequestBase request, ArrayList<NameValuePair> nvps)
	{
		DLog.d(REQUEST_SEND_TAG, request.getRequestLine().toString());
		DLog.write2File(REQUEST_SEND_TAG, request.getRequestLine().toString());
		Header[] headers = request.getAllHeaders();
		if (headers != null)
		{
			for (Header header : headers)
			{
				DLog.d(REQUEST_SEND_TAG, header.toString());
				DLog.write2File(REQUEST_SEND_TAG, header.toString());
			}
		}
		if (nvps != null)
		{
			for (NameValuePair nameValuePair : nvps)
			{
				DLog.d(REQUEST_SEND_TAG, nameValuePair.toString());
				DLog.write2File(REQUEST_SEND_TAG, nameValuePair.toString());
			}
		}
	}
	
	/**
	 * reset() runs before the swap; later downloads use the new session for their headers and for
	 * FamilyService lookups.
	 */
	public void resetSession(Session session){
		reset();
		mSession = session;
	}
	
	@Override
	public void setFlowProgressResolver(FlowProgressResolver flowProgressResolver) {
		mFlowProgressResolver = flowProgressResolver;
	}
	
}
