/*
 * Passes the family SDK's upload phases (preparing, progress, commit) on to the app's
 * UploadListener, naming the agent as the source. Progress is given 0 as its third argument
 * because the SDK observer supplies no total, and a null listener ignores every event.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.ecloud.netapi.FileUploader;
import com.cn21.sdk.family.netapi.service.UploadService;

class UploadCallback implements UploadService.UploadObserver {
	
	final FamilyUploadAgent agent;
	final FileUploader.UploadListener listener;
	
	UploadCallback(FamilyUploadAgent agent, FileUploader.UploadListener listener) {
		this.agent = agent;
		this.listener = listener;
	}

	@Override
	public void onCommitFile(UploadService service) {
		if (listener != null) {
			listener.onCommitFile(agent);
		}
	}

	@Override
	public void onPreparing(UploadService service) {
		if (listener != null) {
			listener.onPreparing(agent);
		}
	}

	@Override
	public void onProgress(UploadService service, long progress) {
		if (listener != null) {
			listener.onProgress(agent, progress, 0);
		}
	}

}
