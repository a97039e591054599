/*
 * Adapts the corp SDK's UploadService to FileUploader for a platform space token. The constructor
 * sets default timeouts and creates the wrapped service from the session. uploadFile delegates to
 * that service, uses the adapter classes to bridge the listener and HttpContext2, and maps
 * CorpResponseException to the app's exception type. abortService hands the abort to a one-thread
 * pool so the caller does not wait. The version, relation-type and revision overloads return null
 * without uploading.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.netapi.FileUploader;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.param.ApiConfig;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.sdk.corp.netapi.CorpServiceFactory;
import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.UploadService;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;

public class CorpUploadServiceAgent extends ApiServiceBase<ApiConfig> implements FileUploader {
	
	private PlatformSpaceToken account;
	
	UploadService uploadService;
	HttpContext2 httpContext;

	public CorpUploadServiceAgent(Session session, PlatformSpaceToken account) {
		this.account = account;
		params = new ApiConfig();
		// configure default params
		params.setDefaultConnTimeout(15000);
		params.setDefaultSendTimeout(20000);
		params.setDefaultRecvTimeout(60000);
		this.configureParams(params);
		
		uploadService = CorpServiceFactory.get().createUploadService(session);
	}

	@Override
	public File uploadFile(UploadFile uploadFile, java.io.File file, String encryptKey, long version,
			UploadListener listener) throws ECloudResponseException, IOException, CancellationException {
		// NOT SUPPORT
		return null;
	}
	
	@Override
	public File uploadFile(UploadFile uploadFile, java.io.File file, String encryptKey, UploadListener listener)
			throws ECloudResponseException, IOException, CancellationException {

		final long uploadFileId = uploadFile.mUploadFileId;
		
		File result = null;
		try {
			// A co-share space uses upload type 2 with the coshare id as the family id; any other
			// space uses type 1 with a null family id.
			int uploadType = this.account.isCoshareSpace() ? 2 : 1;
			Long famId = this.account.isCoshareSpace() ? Long.valueOf(account.coshareId) : null;
			result = BeanConverter.convertFile(uploadService.uploadFile(account.corpId, uploadType, famId, uploadFileId, file, encryptKey,
					null, new CorpUploadObserverAdapter(this, listener)));
		} catch (CorpResponseException e) {
			throw BeanConverter.convertException(e);
		} catch (Exception e) {
			throw e;
		}
		return result;
	}
	
	@Override
	public File uploadFile(UploadFile uploadFile, java.io.File file, String encryptKey, Integer relationType,
			UploadListener listener) throws ECloudResponseException, IOException, CancellationException {
		// NOT SUPPORT
		return null;
	}

	@Override
	public void setHttpContext(HttpContext2 httpContext2) {
		this.httpContext = httpContext2;
		if (uploadService != null) {
			// The service gets an adapter rather than the given context. The adapter reads the
			// httpContext field when a URL is set, so it always forwards to the context that is
			// current at that moment.
			uploadService.setHttpContext(httpContext2 != null ? new CorpHttpContextAdapter(this) : null);
		}
	}

	@Override
	public void abortService() {
		// Each call creates a new single-thread pool. Calling shutdown right after execute still
		// lets the queued abort task run, and then the thread ends.
		ExecutorService exec = ThreadPools.newThreadPool(1, "UploadServiceCorpAgentJit");
		exec.execute(new CorpAbortTask(this));
		exec.shutdown();
	}
	
	@Override
	public File uploadFileAsRevision(UploadFile uploadFile, java.io.File file, String encryptKey,
			UploadListener listener) throws ECloudResponseException, IOException, CancellationException {
		// NOT SUPPORT
		return null;
	}

	@Override
	public HttpContext2 getHttpContext() {
		return httpContext;
	}
}
