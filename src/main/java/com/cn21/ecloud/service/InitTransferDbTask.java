/*
 * Background job started by TransferServiceManager.init that restores the main transfer manager's
 * saved tasks and times the whole run. It can also import already-downloaded files into the
 * completion table, but only while the preference flag is unset and the database reports an
 * upgrade, so that happens at most once per flag.
 */
package com.cn21.ecloud.service;

import android.content.Context;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.transfer.db.TransferDatabase;
import com.cn21.ecloud.transfer.db.dao.CompletionDao;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

class InitTransferDbTask implements Runnable {

	final TransferServiceManager transferService;

	final Context appContext;

	final TransferDatabase database;

	final CompletionDao fileDao;

	InitTransferDbTask(TransferServiceManager transferService, Context appContext, TransferDatabase database,
			CompletionDao fileDao) {
		super();

		this.transferService = transferService;
		this.appContext = appContext;
		this.database = database;
		this.fileDao = fileDao;
	}

	@Override
	public void run() {
		try {
			long now = System.currentTimeMillis();

			transferService.mTransferManager.resumeTasks();// 恢复之前的任务

			if (!AppPreferences.isLoadCompletedData(appContext) && database.isUpgraded()) {
				// The flag is set before the import runs, so an import that throws part way is not
				// retried on the next start.
				AppPreferences.setLoadCompletedData(appContext, true);
				transferService.importLocalFiles(fileDao);
			}
			long spend = System.currentTimeMillis() - now;

			Logger2.d("TransferService", "init transfer database spend " + spend + " ms");
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}

}
