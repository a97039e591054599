/*
 * Download listener tied to a ThumbnailLoadTask; its onStart and onProgress callbacks have empty
 * bodies, so those events are received and ignored.
 */
package com.cn21.ecloud.ui;

import com.cn21.ecloud.netapi.DownloadAgent;

class EmptyTransferListener implements DownloadAgent.DownloadListener2 {
	final ThumbnailLoadTask task;

	EmptyTransferListener(ThumbnailLoadTask thumbnailloadtask) {
		this.task = thumbnailloadtask;
	} 

	@Override
	public void onStart(DownloadAgent downloadagent) {
	}

	@Override
	public void onProgress(DownloadAgent downloadagent,
			long downloaded, long total) {
	}
}
