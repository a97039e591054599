/*
 * Uploads a local file to a target path on the gateway, reporting preparation, commit and progress
 * through an observer, and returns a string result.
 */
package com.cn21.sdk.gateway.netapi;

import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;

import java.io.File;

public interface GatewayUploadService extends BaseService<BasicServiceParams> {

	public interface PluginUploadObserver {
		public void onPreparing(GatewayUploadService pServ);
		public void onCommitFile(GatewayUploadService pServ);
		public void onProgress(GatewayUploadService pServ, long pCurSize);
	}
	
	 String uploadFile(String targetPath,  File uploadFile, String fileId, String fileMd5, PluginUploadObserver pObserver);
}
