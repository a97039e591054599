/*
 * Declares file uploads for two targets. The family-cloud methods take a family id and return the
 * resulting File. The gateway method takes the gateway's upload host and path and returns a
 * String. Each call takes an MD5 of the local file and an UploadObserver that is notified of
 * progress.
 */
package com.cn21.sdk.family.netapi.service;

import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.bean.UploadFile;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.util.concurrent.CancellationException;

public interface UploadService extends BaseService<BasicServiceParams> {

	File uploadFileToFamily(long familyId, UploadFile signUpFile, java.io.File inputFile, String md5, UploadObserver observer)
			throws FamilyResponseException, IOException, CancellationException;
	
	File putFileToFamily(long familyId, Long fatherId, java.io.File localFile, String md5, UploadObserver observer) 
			throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * Callbacks for one upload: preparing, bytes written so far, and the file commit, in the order
	 * the upload proceeds.
	 */
	public static interface UploadObserver {
		void onPreparing(UploadService service);
		void onProgress(UploadService service, long bytesWritten);
		void onCommitFile(UploadService service);
	}

	String uploadFileToGateway(String gateway_uploadServerHost, String fileserver_uploadPath, java.io.File uploadFile, String md5, String fileName, long userId, UploadObserver observer)
			throws FamilyResponseException, IOException, CancellationException;
}
