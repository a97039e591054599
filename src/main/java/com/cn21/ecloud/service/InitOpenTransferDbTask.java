/*
 * Background job started by TransferServiceManager.init that restores the saved tasks of the
 * open-transfer manager and logs how long the restore took; any exception it hits is logged and
 * swallowed.
 */
package com.cn21.ecloud.service;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.utils.CommonUtils;

class InitOpenTransferDbTask implements Runnable {

	final TransferServiceManager transferService;

	InitOpenTransferDbTask(TransferServiceManager transferService) {
		super();

		this.transferService = transferService;
	}

	@Override
	public void run() {
		try {
			long now = System.currentTimeMillis();

			transferService.mOpenTransferManager.resumeTasks();// 恢复之前的任务

			long spend = System.currentTimeMillis() - now;

			Logger2.d("TransferService", "init preview transfer database spend " + spend + " ms");
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}

}
