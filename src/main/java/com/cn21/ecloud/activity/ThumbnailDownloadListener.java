/*
 * Listener passed to the thumbnail download in ThumbnailLoadTask; both its start and progress
 * callbacks have empty bodies, so no download progress is reported.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.netapi.DownloadAgent;

class ThumbnailDownloadListener implements DownloadAgent.DownloadListener2 {

	final ThumbnailLoadTask task;
	
	ThumbnailDownloadListener(ThumbnailLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void onStart(DownloadAgent agent) {
		
	}

	@Override
	public void onProgress(DownloadAgent agent, long completed, long total) {
		
	}
	
}
