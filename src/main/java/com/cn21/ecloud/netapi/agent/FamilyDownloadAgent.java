/*
 * Fits a family-cloud SDK DownloadService to the DownloadAgent interface. The constructor sets the
 * timeouts and gets the SDK service from FamilyServiceFactory. download passes the work to
 * downloadFamilyFile with a FamilyDownloadCallback and converts SDK response exceptions through
 * FamilyConverter. abortService calls the SDK abort directly on the caller's thread. release hands
 * the service back to the factory and nulls it; after that, setHttpContext and abortService do
 * nothing, and download must not be called.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.ecloud.netapi.DownloadAgent;
import com.cn21.ecloud.netapi.param.ApiConfig;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.FlowProgressListener;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.service.DownloadService;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

/**
 * 家庭云下载文件
 *
 */
public final class FamilyDownloadAgent extends ApiServiceBase<ApiConfig> implements DownloadAgent {

	private Session mSession;
	private long contentLength;

	/**
	 * Null after release; setHttpContext and abortService check for that, and download does not.
	 */
	DownloadService downloadService;
	
	HttpContext2 httpListener;
	
	public FamilyDownloadAgent(Session session) {
		mSession = session;
		
		params = new ApiConfig();
		// Connect 15000, send 20000 and receive 30000, the same as the enterprise agent.
		params.setDefaultConnTimeout(15000);
		params.setDefaultSendTimeout(15000 + 5000);
		params.setDefaultRecvTimeout(30000);
		configureParams(params);
		
		downloadService = FamilyServiceFactory.get().createDownloadService(mSession);
	}
	
	@Override
	public long download(String url, long from, long length,
			OutputStream outputStream, DownloadAgent.DownloadListener2 listener) throws ECloudResponseException, IOException,
                                                                          CancellationException {
		long res = 0;
		try {
			res = downloadService.downloadFamilyFile(
					url, 
					from, 
					length, 
					outputStream, 
					new FamilyDownloadCallback(this, listener));
		} catch (FamilyResponseException exception) {
			// SDK response errors become ECloudResponseException; other exceptions pass through
			// unchanged.
			throw FamilyConverter.toApiException(exception);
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
			// A new FamilyHttpContext is built on each call; a null listener clears the SDK's
			// context.
			downloadService.setHttpContext(listener == null ? null : new FamilyHttpContext(this));
		}
	}

	@Override
	public void abortService() {
		// Aborts synchronously on the calling thread, unlike the enterprise agent, which uses a
		// pool.
		if (downloadService != null) {
			downloadService.abortService();
		}
	}

	@Override
	public HttpContext2 getHttpContext() {
		return httpListener;
	}

	@Override
	public long getContentLength() {
		return this.contentLength;
	}
	
	public void release(){
		// Hands the service back only once; a second call does nothing because the field is then
		// null.
		if(downloadService != null){
			FamilyServiceFactory.get().releaseDownloadService(downloadService);
			downloadService = null;
		}
	}
}
