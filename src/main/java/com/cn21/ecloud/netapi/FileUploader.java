/*
 * Defines the upload contract: each overload sends a local file for an UploadFile record, with an
 * encryption key, and returns the resulting File. Callers pass an UploadListener to receive
 * preparing, progress and commit notices. Cancellation is reported as CancellationException, and
 * server errors as ECloudResponseException.
 */
package com.cn21.ecloud.netapi;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.param.ApiConfig;

import java.io.IOException;
import java.util.concurrent.CancellationException;

public interface FileUploader extends ApiService<ApiConfig> {

	File uploadFile(UploadFile uploadFile, java.io.File file, String encryptKey, UploadListener listener) throws ECloudResponseException, IOException, CancellationException;
	File uploadFileAsRevision(UploadFile uploadFile, java.io.File file, String encryptKey, UploadListener listener) throws ECloudResponseException, IOException, CancellationException;

    public File uploadFile(UploadFile uploadFile, java.io.File file, String encryptKey, long version, UploadListener listener)
            throws ECloudResponseException, IOException, CancellationException;
    public File uploadFile(UploadFile uploadFile, java.io.File file, String encryptKey, Integer relationType, UploadListener listener)
            throws ECloudResponseException, IOException, CancellationException;

	public interface UploadListener {

		void onPreparing(FileUploader uploader);
		/**
		 * uploadedBytes is a running position that can include bytes the server already held;
		 * speed is 0 when the caller has no figure.
		 */
		void onProgress(FileUploader uploader, long uploadedBytes, long speed);
		void onCommitFile(FileUploader uploader);
	}

}
