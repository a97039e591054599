package com.cn21.ecloud.ui;

import com.cn21.ecloud.netapi.DownloadAgent;

/**
 * Download callbacks that do nothing. It only keeps the thumbnail task passed in.
 */
class EmptyTransferListener implements DownloadAgent.DownloadListener2 {
	final ThumbnailLoadTask task;

	EmptyTransferListener(ThumbnailLoadTask thumbnailloadtask) {
		this.task = thumbnailloadtask;
	} 

	@Override
	public void onDownloadStart(DownloadAgent downloadagent) {
	}

	@Override
	public void onDownloadProgress(DownloadAgent downloadagent,
			long downloaded, long total) {
	}
}
