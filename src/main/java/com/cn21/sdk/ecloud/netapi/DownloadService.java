package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

/**
 * Downloads of personal cloud files.
 */
public interface DownloadService extends ECloudService<BasicServiceParams> {

	/**
	 * Progress of a download.
	 */
	public static interface DownloadObserver {
		void onConnected(DownloadService service);

		/** completed is the position in the file reached so far. */
		void onProgress(DownloadService service, long completed, long total);
	}

	/**
	 * Downloads a file by its id.
	 * @param rangeStart where in the file to start
	 * @param length how many bytes, 0 for all to the end
	 * @return rangeStart plus the bytes received
	 */
	long download(long fileId, long rangeStart, long length, OutputStream saveTo, DownloadObserver observer)
			throws ECloudResponseException, IOException, CancellationException;

	/**
	 * Downloads from a download URL, unsigned.
	 */
	@Deprecated
	long download(String url, long rangeStart, long length, OutputStream saveTo, DownloadObserver observer)
			throws ECloudResponseException, IOException, CancellationException;
}
