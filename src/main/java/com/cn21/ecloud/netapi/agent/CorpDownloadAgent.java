/*
 * Fits an enterprise-cloud SDK DownloadService to the app's DownloadAgent interface. The
 * constructor fixes the timeouts and creates the SDK service from the session. download passes the
 * work to that service, wrapping the caller's listener in a CorpDownloadCallback and converting
 * SDK response exceptions through BeanConverter. setHttpContext stores the app context and gives
 * the SDK a CorpHttpContext that forwards host changes back to it. abortService runs the SDK abort
 * on its own one-thread pool.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.netapi.DownloadAgent;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.param.ApiConfig;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.FlowProgressListener;
import com.cn21.sdk.corp.netapi.CorpServiceFactory;
import com.cn21.sdk.corp.netapi.DownloadService;
import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;

/**
 * 企业云下载文件
 */
public class CorpDownloadAgent extends ApiServiceBase<ApiConfig> implements DownloadAgent {
	
	private PlatformSpaceToken corpConfig;
	private long contentLength;
	
	/**
	 * Package-visible because AbortDownloadTask reads it to call the SDK abort.
	 */
	DownloadService downloadService;
	
	/**
	 * Read by CorpHttpContext on each URL change; while null, host changes are not forwarded.
	 */
	HttpContext2 httpListener;
	
	public CorpDownloadAgent(Session session, PlatformSpaceToken pst) {
		corpConfig = pst;
		
		params = new ApiConfig();
		params.setDefaultConnTimeout(15000);
		// The send timeout is 5000 above the connect timeout, 20000 in all; the receive timeout is
		// 30000.
		params.setDefaultSendTimeout(15000 + 5000);
		params.setDefaultRecvTimeout(30000);
		configureParams(params);
		
		downloadService = CorpServiceFactory.get().createDownloadService(session);
	}

	@Override
	public long download(String url, long from, long length, OutputStream outputStream, DownloadAgent.DownloadListener2 listener)
			throws ECloudResponseException, IOException, CancellationException {
		long res = 0;
		try {
			res = downloadService.download(
					url, 
					from, 
					length, 
					outputStream, 
					new CorpDownloadCallback(this, listener));
		} catch (CorpResponseException exception) {
			// Only SDK response errors are translated; I/O and cancellation exceptions reach the
			// caller unchanged.
			throw BeanConverter.convertException(exception);
		} catch (Exception e) {
			throw e;
		}
		return res;
	}

	@Override
	public void setFlowProgressListener(FlowProgressListener listener) {
		// do nothing
	}

	@Override
	public void setHttpContext(HttpContext2 listener) {
		httpListener = listener;
		if (downloadService != null) {
			// A new CorpHttpContext is built on each call; a null listener clears the SDK's
			// context.
			downloadService.setHttpContext(listener == null ? null : new CorpHttpContext(this));
		}
	}

	@Override
	public void abortService() {
		
		/*
		 * 在单线程池中异步执行abortService
		 */
        ExecutorService executor = ThreadPools.createThreadPool(1, "DownloadServiceCorpAgentJit");
		executor.execute(new AbortDownloadTask(this));
		executor.shutdown();
	}

	@Override
	public HttpContext2 getHttpContext() {
		return httpListener;
	}

	@Override
	public long getContentLength() {
		return this.contentLength;
	}
	
}
