/*
 * Downloads all or part of a cloud file over HTTP GET into a caller's OutputStream and reports
 * progress to an optional observer. The fileId overload first asks a platform service for the
 * download URL and takes the Date header from that reply. The private download then signs the
 * request with that date and the session key and secret, adds a Range header, and copies the body
 * in 1 KB reads while throttling progress callbacks. The URL overload sends no signature, and
 * resetSession swaps the session used by later calls.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import android.text.TextUtils;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.DownloadService;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.util.HelperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 下载服务
 */
public final class DownloadServiceAgent extends AbstractECloudService<BasicServiceParams> implements DownloadService {
	
	private static final String REQUEST_RECEIVE_TAG = "http-response-sdk";
	private static final String REQUEST_SEND_TAG = "http-request-sdk";

	/**
	 * Progress is published once at least 16 KB have arrived since the last report, or 1500 ms
	 * have passed since it, whichever comes first.
	 */
	private static final long DOWNLOAD_BYTES_TO_PUBLISH = 16 * 1024;
	private static final long DOWNLOAD_PUBLISH_INTERVAL = 1500;
	
	/**
	 * Supplies the session header and the signing key and secret for every request; replaced only
	 * through resetSession.
	 */
	private Session mSession;
	
	private static final int DEFAULT_CONN_TIME_OUT =ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT =ECloudConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT =ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;
	
	public DownloadServiceAgent(Session pSession){
		mSession = pSession;
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);	//Default Connection Time out. 
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT); //Default Send Time out. 
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT); //Default Recv Time out. 
		applyServiceParams(mParams);
	}
	
	/**
	 * 通用下载实现
	 * 
	 * @param date
	 * 			   用于计算签名的日期，为空时不添加签名
	 * @param downloadUrl
	 * 			   下载使用的URL地址，假设类型为HTTP GET请求
	 * @param rangeStart
	 * 			   下载数据在源文件中的起始偏移量位置
	 * @param length
	 * 			   下载数据的长度，以byte为单位，如果等于0，则表示下载到末尾
	 * @param saveTo
	 * 			   存放下载数据的输出流
	 * @param observer
	 * 			   下载过程中的下载状况监听器
	 * @return 返回下载的数据在源文件中的起始偏移量位置加上实际下载的数据的长度
	 */
	private long download(String date, String downloadUrl, long rangeStart, long length, OutputStream saveTo, DownloadObserver observer) throws ECloudResponseException, IOException, CancellationException {
		HttpGet getRequest = new HttpGet(downloadUrl);
		// The session header is added on every request, while the signature below is added only
		// when a date is present.
		HelperUtil.addSessionHeader(getRequest, mSession, downloadUrl);
		// An empty or null date, as passed by the URL overload or when no Date header came back,
		// skips the Date and Signature headers.
		if(!TextUtils.isEmpty(date)) {
			getRequest.setHeader("Date", date);
			getRequest.setHeader("Signature", HelperUtil.getSignatrue(downloadUrl, mSession.getSessionKey(), mSession.getSessionSecret(), getRequest.getMethod(), date));
		}
		// Builds an inclusive byte range, e.g. rangeStart 100 and length 50 give "bytes=100-149",
		// and rangeStart 100 with length 0 gives "bytes=100-" (to the end). With both at 0 no
		// header is sent, and the whole file is requested.
		if(rangeStart > 0 || length > 0) {
			StringBuilder bulder = new StringBuilder();
			bulder.append("bytes=").append(rangeStart).append("-");
			if(length > 0) {
				bulder.append(rangeStart + length - 1);
			}
			getRequest.setHeader("Range", bulder.toString());
		}
		
		if (ECloudConfig.DEBUG)
			dumpRequest(getRequest, null);
		
		// Counting from rangeStart makes the return value, and each progress value, an absolute
		// file offset: reading 50 bytes from offset 100 returns 150.
		long recvBytes = rangeStart;
		
		try {
			HttpResponse response = mHttpClient.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			if (ECloudConfig.DEBUG)
				DLog.d(REQUEST_RECEIVE_TAG, "status line = " + response.getStatusLine());
			
			// Any non-2xx status, e.g. 404 or 416, throws HttpResponseException before the
			// observer hears onConnected; 206 Partial Content passes.
			if (statusCode < 200 || statusCode >= 300) {
				throw new HttpResponseException(statusCode, response
						.getStatusLine().getReasonPhrase());
			}

			if (observer != null) {
				observer.onConnected(this);
			}

			InputStream responseStream = response.getEntity().getContent();
			
			if (responseStream == null) {
				return 0;
			}
			
			// Starts at 0, not rangeStart, so a resumed download from offset 16384 or beyond
			// publishes on its very first chunk.
			long recvLastPublished = 0;
			long statTime = System.currentTimeMillis();
			
			try {
				byte buffer[] = new byte[1024]; // Hard code the receive buffer size.
				int recvSize = 0;
				// The abort flag is checked before each read, so an abort takes effect after at
				// most one more 1 KB chunk.
				while (!mbAborted) {
					recvSize = responseStream.read(buffer);
					// At end of stream, a final report goes out only if the last chunk wasn't
					// already published, so the observer always ends on the full offset.
					if (recvSize <= 0) {
						// Publish the remaining progress at end of stream
						if (observer != null && recvBytes != recvLastPublished) {
							observer.onProgress(this, recvBytes, 0);
						}
						break;
					}
					saveTo.write(buffer, 0, recvSize);
					recvBytes += recvSize;
					
					if (observer != null) {
						// Determine if it is appropriate to publish progress
						long statTimeNew = System.currentTimeMillis();
						if ((recvBytes - recvLastPublished) >= DOWNLOAD_BYTES_TO_PUBLISH
								|| statTimeNew - statTime >= DOWNLOAD_PUBLISH_INTERVAL) {
							observer.onProgress(this, recvBytes, 0);
							recvLastPublished = recvBytes;
							statTime = statTimeNew;
						}
					}
				}
			} finally {
				responseStream.close();
			}
		} finally {
			// Runs on success, on error and on abort, releasing the connection even when the
			// stream was not fully read.
			getRequest.abort();
		}
		
		// Checked after cleanup; bytes already written to saveTo stay there, and the caller learns
		// of the abort only through this exception.
		if (mbAborted) {
			throw new CancellationException();
		}
		
		return recvBytes;
	}

	@Override
	public long download(long fileId, long rangeStart, long length,
			OutputStream saveTo, DownloadObserver listener)
			throws ECloudResponseException, IOException, CancellationException {
		final PlatformService npService = ECloudServiceFactory.get()
				.createPlatformService(mSession);
		final String url = npService.getFileDownloadUrl(fileId);
		// The Date header of the URL lookup reply is reused to sign the download, so the
		// signature's date matches the server's clock.
		Header[] headers = npService.getLastResponseHeaders("Date");
		String date = "";
		if(headers != null && headers.length > 0) {
			date = headers[0].getValue();
		}
		return download(date, url, rangeStart, length, saveTo, listener);
	}

	@Override
	@Deprecated
	public long download(String url, long rangeStart, long length,
			OutputStream saveTo, DownloadObserver listener)
			throws ECloudResponseException, IOException, CancellationException {
		return download(null, url, rangeStart, length, saveTo, listener);
	}

    //DEBUG used
	protected final void dumpRequest(HttpRequestBase request, ArrayList<NameValuePair> params) {
		// Logs the request line, every header (including Signature) and any form parameters, one
		// debug line each.
		DLog.d(REQUEST_SEND_TAG, request.getRequestLine().toString());
		
		Header[] headers = request.getAllHeaders();
		if (headers != null) {
			for (Header h : headers)
				DLog.d(REQUEST_SEND_TAG, h.toString());
		}
		
		if (params != null)
			for (NameValuePair nvp : params)
				DLog.d(REQUEST_SEND_TAG, nvp.toString());
	}

	/**
	 * reset runs before the session is replaced, so inherited state is cleared before later
	 * requests use pSession.
	 */
	public void resetSession(Session pSession) {
		reset();
		mSession=pSession;
	}
	

}
