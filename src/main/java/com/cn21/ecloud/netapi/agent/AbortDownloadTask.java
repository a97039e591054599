/*
 * Runnable that calls abortService on a CorpDownloadAgent's download service, if one exists, and
 * logs any exception the abort throws instead of passing it on.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.ecloud.utils.CommonUtils;

class AbortDownloadTask implements Runnable {
	
	final CorpDownloadAgent agent;
	
	AbortDownloadTask(CorpDownloadAgent agent) {
		this.agent = agent;
	}

	@Override
	public void run() {
		try {
			if (agent.downloadService != null) {
				agent.downloadService.abortService();
			}
		} catch (Exception e){
			CommonUtils.logException(e);
		}
	}
}
