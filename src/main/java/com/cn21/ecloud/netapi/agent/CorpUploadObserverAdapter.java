/*
 * Turns corp UploadService callbacks into FileUploader.UploadListener calls, passing the agent
 * rather than the corp service as the uploader. A null listener makes every callback do nothing.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.ecloud.netapi.FileUploader;
import com.cn21.sdk.corp.netapi.UploadService;

class CorpUploadObserverAdapter implements UploadService.UploadObserver {
	
	final CorpUploadServiceAgent owner;
	final FileUploader.UploadListener listener;
	
	CorpUploadObserverAdapter(CorpUploadServiceAgent uploadService, FileUploader.UploadListener listener) {
		this.owner = uploadService;
		this.listener = listener;
	}

	@Override
	public void onCommitFile(UploadService service) {
		if (listener != null) {
			listener.onCommitFile(owner);
		}
	}

	@Override
	public void onPreparing(UploadService service) {
		if (listener != null) {
			listener.onPreparing(owner);
		}
	}

	@Override
	public void onProgress(UploadService service, long uploaded) {
		// The corp observer supplies no speed, so 0 is passed.
		if (listener != null) {
			listener.onProgress(owner, uploaded, 0);
		}
	}
}
