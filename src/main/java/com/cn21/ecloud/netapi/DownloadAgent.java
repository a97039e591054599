/*
 * Declares a download service. download takes a source URL, a start position and a range, writes
 * to the given stream and reports through a DownloadListener2 with onStart and onProgress
 * callbacks. ApiFactory pools HttpDownloadAgent as the implementation it hands out.
 */
package com.cn21.ecloud.netapi;

import com.cn21.ecloud.netapi.param.ApiConfig;
import com.cn21.ecloud.netapi.transport.FlowProgressListener;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

public abstract interface DownloadAgent extends ApiService<ApiConfig> {
	/**
	 * CancellationException is unchecked in Java, so callers are not forced to catch it even
	 * though it is declared.
	 */
	public abstract long download(String sourceUrl, long position, long range,
			OutputStream output, DownloadListener2 listener)
			throws ECloudResponseException, IOException, CancellationException;

	public abstract void setFlowProgressListener(FlowProgressListener listener);

	public abstract long getContentLength();

	public interface DownloadListener2 {
		public void onStart(DownloadAgent downloader);

		public void onProgress(DownloadAgent downloader,
				long downloadedBytes, long startPosition);
	}
}
