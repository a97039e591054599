/*
 * Passes family SDK download events on to the app's DownloadListener2, naming the agent rather
 * than the SDK service as the source. Progress and content length pass through unchanged, and a
 * null listener turns both events into no-ops.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.ecloud.netapi.DownloadAgent;
import com.cn21.sdk.family.netapi.service.DownloadService;

class FamilyDownloadCallback implements DownloadService.DownloadObserver {
	
	final FamilyDownloadAgent agent;
	final DownloadAgent.DownloadListener2 listener;
	
	FamilyDownloadCallback(FamilyDownloadAgent agent, DownloadAgent.DownloadListener2 listener) {
		this.agent = agent;
		this.listener = listener;
	}
	
	@Override
	public void onConnected(DownloadService service) {
		if (listener != null) {
			listener.onStart(agent);
		}
	}

	@Override
	public void onProgress(DownloadService service, long progress, long contentLength) {
		if (listener != null) {
			listener.onProgress(agent, progress, contentLength);
		}
	}

}
