/*
 * Streams a file from an HTTP URL into a caller's OutputStream, optionally from a byte offset, and
 * reports progress to an observer. The public overloads either take a URL directly or first ask a
 * CorpService built from the same session for the download URL; both end in the private download
 * method. That method adds session headers and an optional Range header, executes a GET on the
 * inherited client, lets a status-code resolver reject error replies before any byte is copied,
 * and then copies in 1 KB reads. The inherited mbAborted flag is checked before every read and
 * turns a stop into a CancellationException.
 */
package com.cn21.sdk.corp.netapi.impl;

import com.cn21.sdk.corp.netapi.CorpConfig;
import com.cn21.sdk.corp.netapi.CorpService;
import com.cn21.sdk.corp.netapi.CorpServiceFactory;
import com.cn21.sdk.corp.netapi.DownloadService;
import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.param.BasicServiceParams;
import com.cn21.sdk.corp.netapi.param.HttpContext;
import com.cn21.sdk.corp.netapi.request.StatusCodeResolver;
import com.cn21.sdk.corp.netapi.request.StatusCodeResolverHelper;
import com.cn21.sdk.corp.netapi.util.HelperUtil;
import com.cn21.sdk.corp.netapi.util.PrintInputStream;
import com.cn21.sdk.android.util.DLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class DownloadServiceAgent extends AbstractService<BasicServiceParams> implements DownloadService 
{
	/**
	 * Progress threshold: 32 * 1024 / 2 = 16384 bytes downloaded since the last report.
	 */
	private static final long DOWNLOAD_BYTES_TO_PUBLISH = 32 * 1024 / 2;
	/**
	 * Time threshold in milliseconds; a report is also sent once 1500 ms pass since the last one.
	 */
	private static final long DOWNLOAD_PUBLISH_INTERVAL = 1500;
	
    private static final String REQUEST_SEND_TAG = ">>";
    private static final String REQUEST_RECEVIE_TAG = "<<";
    
    private static final int DEFAULT_CONN_TIME_OUT = CorpConfig.DEFAULT_CONNECTION_TIMEOUT;
    private static final int DEFAULT_SEND_TIME_OUT = CorpConfig.DEFAULT_SEND_TIMEOUT;
    private static final int DEFAULT_RECV_TIME_OUT = CorpConfig.DEFAULT_RECEIVE_TIMEOUT;
    
    /**
     * Transfer resolver that judges the HTTP status before the body is copied.
     */
    private StatusCodeResolver mStatusCodeResolver = StatusCodeResolverHelper.createTransferResolver();
    
    private Session	mSession;
	
	public DownloadServiceAgent(Session session)
	{
		super();
		
		mSession = session;
		mParams = new BasicServiceParams();
		
		/**
		 * 默认超时
		 */
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		
		applyServiceParams(mParams);
	}
	

	@Override
	public long download(long corpId, long fileId, long parentId, Long fileConfig, long rangeStart, long rangeEnd, OutputStream os, DownloadObserver observer)throws CorpResponseException, IOException, CancellationException 
	{
		// Two network round trips: one to fetch the download URL with the same session, then the
		// actual GET.
		CorpService service = CorpServiceFactory.get().createCorpService(mSession);
		String downloadPath = service.getFileDownloadUrl(corpId, fileId, parentId, fileConfig);
		
		return download(corpId, downloadPath, rangeStart, rangeEnd, os, observer);
	}
	
	@Override
	public long download(String url, long rangeStart, long rangeEnd, OutputStream os, DownloadObserver observer)throws CorpResponseException, IOException, CancellationException 
	{
		// -1 stands in the id slot when the caller only has a URL; it is what the error report's
		// fileId entry shows.
		return download(-1, url, rangeStart, rangeEnd, os, observer);
	}
	
	private long download(long fileId, String url, long rangeStart, long rangeEnd, OutputStream os, DownloadObserver observer)throws CorpResponseException, IOException, CancellationException 
	{
		// 初始化GET请求
		HttpGet req = new HttpGet(url);
		HelperUtil.addSessionHeader(req, mSession, url);
		 
		HttpContext context = getHttpContext();
		if(context != null)
			context.setUrl(url);
		
		
		// WARNNING: we don't support multi-part download for now
		if (rangeStart > 0 || rangeEnd > 0) {
			// 将当前下载起始位置告知分享网站，以便实现断点续传
			// 设置请求头 -- Range
			String val = "bytes=" + rangeStart + "-"
					+ (rangeEnd > 0 ? (rangeStart + rangeEnd - 1) : "");

			// rangeEnd is treated as a length, not an end offset: rangeStart 100 and rangeEnd 50
			// give "bytes=100-149", rangeStart 100 and rangeEnd 0 give "bytes=100-", and both zero
			// send no Range header.
			req.setHeader("Range", val);
		}

		if (CorpConfig.DEBUG) {
			dumpRequest(req, null);
		}
		
		long totalBytes;
		// The outer finally aborts the request on every path, including exceptions from execute or
		// the resolver.
		try 
		{
			// 请求服务端获取数据流，输出为HttpResponse对象
			HttpResponse resp = mHttpClient.execute(req);
			
			// 获取HTTP响应码
			int statusCode = resp.getStatusLine().getStatusCode();

			if (CorpConfig.DEBUG) {
				/* trace status line */
				DLog.d(REQUEST_RECEVIE_TAG, "status line = "
						+ resp.getStatusLine());
			}

			HttpEntity entity = resp.getEntity();
			InputStream is = (entity == null) ? null : entity.getContent();

			try 
			{
				// 在进行响应体处理前先进行状态码分析 -- 此服务未使用JSON格式返回数据，所以第三个参数为false
				if (mStatusCodeResolver != null) {
					// Runs before onConnected, so an error status throws before the observer hears
					// of a connection or any byte reaches os.
					mStatusCodeResolver.handleStatusCode(statusCode, is, false);
				}
			} catch (CorpResponseException e) 
			{
				if(CorpConfig.httpRspListener != null)
				{
					// Error details go to the global listener with type 1, then the same exception
					// is rethrown unchanged.
					HashMap<String, Object> errorInfo = new HashMap<String, Object>();
    		    	/*请求的url*/
					errorInfo.put("url", url);
					/*请求的fid*/
					errorInfo.put("fileId", fileId);
    		    	/*返回http状态码，正常为200*/
					errorInfo.put("statusCode", e.getStatusCode());
					/*后台透传错误码*/
					errorInfo.put("errorCode", e.getErrorCodeStr());
					
					CorpConfig.httpRspListener.onHttpRspErr(1, errorInfo);
				}
				
				throw e;
			}

			if (observer != null) {
				observer.onConnected(this);
			}

			// A response without a body returns 0, not rangeStart.
			if (is == null) {
				// 流是空的，传输数据时不可能出现文件是空的这种情况，所以这种情况全是错误造成的，既然错误已经被mStatusCode分析了
				// 但是这里还是检测一下，以防万一
				return 0;
			}

			InputStream respInputStream = new PrintInputStream(is, false);

			final byte[] buf = new byte[1024];
			// Counting starts at rangeStart so progress and the result are absolute: resuming at
			// 1000 and reading 500 bytes yields 1500.
			totalBytes = rangeStart;
			long bytesToPublish = 0;
			long lastPublishTime = System.currentTimeMillis();

			try 
			{
				for (;;) 
				{
					//检测是否要退出(正常主动调用Abort方法或者是在调用其他方法时抛出的CancellationException)
					if(mbAborted)
						break;
					
					int bytesRead = respInputStream.read(buf);
					if (bytesRead <= 0) 
					{
						// 读取全部完成
						if (observer != null && totalBytes != bytesToPublish) {
							// request whole file? total should equal to file
							// size
							observer.onProgress(this, totalBytes, 0);
						}
						break;
					}
					
					os.write(buf, 0, bytesRead);
					totalBytes += bytesRead;
					if (observer != null) 
					{
						// With 10000 bytes unreported and 800 ms elapsed nothing is sent; at 16384
						// bytes or 1500 ms a report goes out and both markers reset.
						long curTime = System.currentTimeMillis();
						// 未达到下载下一批数据的阈限值则不输出新的已下载量
						if ((totalBytes - bytesToPublish) < DOWNLOAD_BYTES_TO_PUBLISH
								&& (curTime - lastPublishTime) < DOWNLOAD_PUBLISH_INTERVAL)
							continue;
						observer.onProgress(this, totalBytes, 0);
						lastPublishTime = curTime;
						bytesToPublish = totalBytes;
					}
				}
			} 
			finally 
			{
				respInputStream.close();
			}
		} 
		finally 
		{
			req.abort();
		}
		
		// An abort seen in the loop becomes a CancellationException even though the bytes already
		// written stay in os.
		if(mbAborted)
			throw new CancellationException();

		return totalBytes;
	}
	
	protected final void dumpRequest(HttpRequestBase e,
			ArrayList<NameValuePair> fields) {
		// Logs the request line, every header and any form fields; here fields is always null.
		DLog.d(REQUEST_SEND_TAG, e.getRequestLine().toString());

		Header[] allHeader = e.getAllHeaders();
		if (allHeader != null)
			for (Header header : allHeader) 
			{
				DLog.d(REQUEST_SEND_TAG, header.toString());
			}

		if (fields != null) 
		{
			for (NameValuePair f : fields) {
				DLog.d(REQUEST_SEND_TAG, f.toString());
			}
		}
	}


	@Override
	public void resetSession(Session session) 
	{
		// Clears inherited state before the new session is stored for later downloads.
		reset();
		
		mSession = session;
	}

}
