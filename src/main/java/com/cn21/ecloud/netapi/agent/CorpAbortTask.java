/*
 * Aborts the agent's wrapped corp upload service on whatever thread runs it, and logs any
 * exception instead of propagating it.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.ecloud.utils.CommonUtils;

class CorpAbortTask implements Runnable {
	
	final CorpUploadServiceAgent owner;
	
	CorpAbortTask(CorpUploadServiceAgent owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			if (owner.uploadService != null) {
				owner.uploadService.abortService();
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}
}
