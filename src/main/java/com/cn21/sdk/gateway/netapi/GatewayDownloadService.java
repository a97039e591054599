/*
 * Downloads a gateway file into a caller's stream starting at pCurPos, with an observer told on
 * connection and on progress against the content length.
 */
package com.cn21.sdk.gateway.netapi;

import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;

import java.io.OutputStream;

public interface GatewayDownloadService extends BaseService<BasicServiceParams> {

	public interface PluginDownloadObserver {
		public void onConnected(GatewayDownloadService pServ);
		public void onProgress(GatewayDownloadService pServ, long pCurSize, long pContentLength);
	}
	
	long download(String filePath, long pCurPos, long pContentLength, OutputStream pOut, PluginDownloadObserver pObserver);
}
