/*
 * Fits the family-cloud SDK upload service to the FileUploader interface. The constructor keeps
 * the session, reads the current access token and sets timeouts with a longer receive window than
 * the download agents use. It then wraps the session in an UploadServiceAgent. The four-argument
 * uploadFile reads the current family id, converts the app UploadFile into the SDK bean, uploads
 * through the service with an UploadCallback, and converts the returned SDK file back.
 * setHttpContext wires in an UploadHttpContext, and release hands the service back to the factory.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.netapi.FileUploader;
import com.cn21.ecloud.netapi.param.ApiConfig;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.impl.UploadServiceAgent;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;
import com.cn21.sdk.family.netapi.service.UploadService;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * 家庭云上传文件
 *
 */
public final class FamilyUploadAgent extends ApiServiceBase<ApiConfig> implements FileUploader {
	
	/**
	 * Null after release; setHttpContext and abortService check for that.
	 */
	UploadService uploadService;
	
	/**
	 * Read by UploadHttpContext on each URL change; while null, host changes are not forwarded.
	 */
	HttpContext2 httpListener;
	
	private Session mSession;

    private String accountId;
	
	public FamilyUploadAgent(Session session) {
		mSession = session;
        this.accountId = SessionHolder.getInstance().getAccessToken();
		
		params = new ApiConfig();
		params.setDefaultConnTimeout(15000);
		params.setDefaultSendTimeout(15000 + 5000);
		// The receive timeout is 60000, twice the 30000 the download agents use, while connect and
		// send stay at 15000 and 20000.
		params.setDefaultRecvTimeout(30000 + 30000);
		configureParams(params);
		
		uploadService = new UploadServiceAgent(mSession);
	}
	
	@Override
	public File uploadFile(UploadFile uploadFile, java.io.File srcFile,
			String fileName, long lastRequestTime, FileUploader.UploadListener listener)
			throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public File uploadFile(UploadFile uploadFile, java.io.File srcFile,
			String fileName, FileUploader.UploadListener listener) throws ECloudResponseException, IOException, CancellationException {
		long uploadFileId = uploadFile.mUploadFileId;
        File fe = null;
        try {
        	// The family id is read at call time, so the upload goes to whichever family
        	// FamilyService2 holds at that moment.
        	long familyId = FamilyService2.getInstance().getFamilyId();
        	com.cn21.sdk.family.netapi.bean.UploadFile tmpFile = FamilyConverter.toSdkUploadFile(uploadFile);
        	// The SDK's preparing, progress and commit events reach the caller's listener through
        	// UploadCallback, with this agent as the source.
        	com.cn21.sdk.family.netapi.bean.File rs = uploadService.uploadFileToFamily(familyId, tmpFile, srcFile, fileName, new UploadCallback(this, listener));
        	fe = FamilyConverter.toFile(rs);
        } catch (FamilyResponseException e) {
        	// SDK response errors become ECloudResponseException; I/O and cancellation exceptions
        	// pass through unchanged.
        	throw FamilyConverter.toApiException(e);
        } catch (Exception e) {
        	throw e;
        } 
        return fe;
	}

	@Override
	public File uploadFile(UploadFile uploadFile, java.io.File srcFile,
			String fileName, Integer familyId, FileUploader.UploadListener listener)
			throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public void setHttpContext(HttpContext2 listener) {
		this.httpListener = listener;
		if (uploadService != null) {
			// A new UploadHttpContext is built on each call; a null listener clears the SDK's
			// context.
			uploadService.setHttpContext(listener == null ? null : new UploadHttpContext(this));
		}
	}

	@Override
	public void abortService() {
		if (uploadService != null) {
			uploadService.abortService();
		}
		
	}
	
	@Override
	public File uploadFileAsRevision(UploadFile uploadFile,
			java.io.File srcFile, String rev, FileUploader.UploadListener listener)
			throws ECloudResponseException, IOException, CancellationException {
		return null;
	}
	
	@Override
	public HttpContext2 getHttpContext() {
		return this.httpListener;
	}
	
	public void release(){
		// Hands the service back only once by nulling the field; after this, uploadFile must not
		// be called.
		if (uploadService != null){
			FamilyServiceFactory.get().releaseUploadService(uploadService);
			uploadService = null;
		}
	}
	
	
}
