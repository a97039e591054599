/*
 * Passes enterprise SDK download events on to the app's DownloadListener2, naming the agent rather
 * than the SDK service as the source. Progress and content length are passed through unchanged,
 * and a null listener turns both events into no-ops.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.ecloud.netapi.DownloadAgent;
import com.cn21.sdk.corp.netapi.DownloadService;

class CorpDownloadCallback implements DownloadService.DownloadObserver {
	
	final CorpDownloadAgent agent;
	final DownloadAgent.DownloadListener2 listener;
	
	CorpDownloadCallback(CorpDownloadAgent agent, DownloadAgent.DownloadListener2 listener) {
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
