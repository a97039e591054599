/*
 * Keeps the latest task-count snapshot for each transfer space and broadcasts it when it changes.
 * The singleton owns a dedicated HandlerThread; start() binds the personal manager and schedules
 * StatusPollTask, which calls updateStatus every three seconds, while stop() cancels the poll and
 * clears every snapshot and manager. Snapshots sit in static fields so getStatus works without an
 * instance, and a new snapshot is published only when it differs from the stored one.
 */
package com.cn21.ecloud.service;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;

import com.cn21.transfer.TransferTask;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoBackupState;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoSyncManagerV2;
import com.cn21.ecloud.cloudbackup.api.sync.manual.ManualBackupManager;
import com.cn21.ecloud.cloudbackup.enums.BackupTransferStatusBean;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.utils.CommonUtils;

import org.simple.eventbus.EventBus;

import java.util.List;

public class TransferService {

	private static TransferService sInstance = null;
	/**
	 * Last published snapshot per space; null until that space is first polled and again after
	 * stop, so callers of getStatus must handle null.
	 */
	static TransferStatusBean sPersonalStatus = null;
	static TransferStatusBean sHomeStatus = null;
	private static TransferStatusBean sCorpStatus = null;
	
	private static Object sLock = new Object();
		
	/**
	 * get current transfer status
	 * 
	 * @param spaceType
	 *            space type
	 * @return TransferStatusBean
	 */
	public static TransferStatusBean getStatus(int spaceType) {
		// Personal is the default, so any spaceType other than 1, 2 or 3 returns the personal
		// snapshot; 2 and 3 share the corporate one.
		TransferStatusBean status = sPersonalStatus;
		if (spaceType == 0) {
			status = sPersonalStatus;
		} else if (spaceType == 1) {
			status = sHomeStatus;
		} else if (spaceType == 2 || spaceType == 3) {
			status = sCorpStatus;
		}
		return status;
	}
	
	public static TransferService getInstance() {
		synchronized (sLock) {
			if(sInstance == null) {
				sInstance = new TransferService();
			}
		}
		return sInstance;
	}
	
	Handler handler;
	ECloudTransferManager personalTransfer;
	ECloudTransferManager homeTransfer;
	ECloudTransferManager corpTransfer;

	private final int intervalMs = 3000;	
		
	Runnable pollTask = new StatusPollTask(this);
	
	private TransferService() {
		init();
	}

	private void init() {
		Logger2.i("TransferStatusChangeService", "init()");						
		
		HandlerThread t = new HandlerThread("TransferStatusChange service thread"); 
		t.start();
		
		handler = new Handler(t.getLooper());		
	}

	public void start() {
		Logger2.i("TransferStatusChangeService", "start()");
				
		personalTransfer = (ECloudTransferManager) AnalyticsTracker.getService("transfer");
		
		try {
			// Removing first means repeated start calls leave a single pending poll instead of
			// several loops running at once.
			handler.removeCallbacks(pollTask);
			handler.postDelayed(pollTask, intervalMs);
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}

	public void stop() {
		if (handler != null) {
			handler.removeCallbacks(pollTask);
		}
		
		// After this, getStatus returns null for every space until polling runs again.
		sPersonalStatus = null;
		sHomeStatus = null;
		sCorpStatus = null;
		personalTransfer = null;		
		homeTransfer = null;
		corpTransfer = null;
		
		Logger2.i("TransferStatusChangeService", "stop()");
	}

	public void stopHomeTransfer() {
		homeTransfer = null;
		sHomeStatus = null;
		Logger2.i("TransferStatusChangeService", "stopHome()");
	}
	
	public void stopCorpTransfer() {
		corpTransfer = null;
		sCorpStatus = null;
		Logger2.i("TransferStatusChangeService", "stopCorp()");
	}
	
	/**
	 * Counts one manager's tasks into a fresh snapshot: status 1 or 2 adds to transferNum, and to
	 * uploadNum for types 1, 2 or 3 or downloadNum otherwise. For example, two running uploads,
	 * one running download, one paused and one failed task give upload 2, download 1, transfer 3,
	 * pause 1, err 1. A null manager does nothing.
	 */
	final void updateStatus(ECloudTransferManager tm, int spaceType) {
		if (tm != null) {
			int uploadNum = 0;
			int downloadNum = 0;
			int transferNum = 0;// uploading and downloading
			int pauseNum = 0;
			int errNum = 0;
			boolean uploadFlag;

			TransferStatusBean status = new TransferStatusBean();
			status.setSpaceType(spaceType);

			List<TransferTask> list = tm.getTasks();
			for (TransferTask context : list) {
				// states: 1/2 transferring or queued, 0 paused, 5 failed
				if (context.status == 1
						|| context.status == 2) {
					transferNum++;
					int taskType = context.context.getType();
					uploadFlag = false;
					if ((taskType == 2)
							|| (taskType == 1)
							|| (taskType == 3)) {
						uploadFlag = true;
					}

					if (uploadFlag) {
						uploadNum++;
					} else {
						downloadNum++;
					}
				}
				if (context.status == 0) {
					pauseNum++;
				}
				if (context.status == 5) {
					errNum++;
				}
			}

			status.setUploadNum(uploadNum);
			status.setDownloadNum(downloadNum);
			status.setTransferNum(transferNum);
			status.setPauseNum(pauseNum);
			status.setErrNum(errNum);

			// An equal snapshot, judged by TransferStatusBean.equals, returns early, so unchanged
			// counts send no broadcast.
			if(spaceType == 1) {
				if(status.equals(sHomeStatus)) {
					return;
				}
				sHomeStatus = status;
			} else if(spaceType == 2 || spaceType == 3) {
				if(status.equals(sCorpStatus)) {
					return;
				}
				sCorpStatus = status;
			} else {
				// Any other spaceType is treated as personal, and backup work is folded in.
				// Manual-backup items count as transferring while a manual backup runs and as
				// paused otherwise; auto-sync leftovers count as transferring unless the user
				// paused them. For example, 3 transferring plus 4 auto-sync items left gives
				// transferNum 7.
				if (!ManualBackupManager.isNull()) {
					ManualBackupManager manualBackupManager = ManualBackupManager.getInstance();
					if (manualBackupManager.getStatus() == ManualBackupManager.ManualBackupStatus.MANUAL_BACKUPING) {
						int t = status.getTransferNum();
						status.setTransferNum(t + manualBackupManager.getBackupingCount());
					} else {
						int p = status.getPauseNum();
						status.setPauseNum(p + manualBackupManager.getBackupingCount());
					}
				}
				
				if (!AutoSyncManagerV2.isNull()) {
					AutoSyncManagerV2 autoSyncManager = AutoSyncManagerV2.getInstance();
					if (autoSyncManager.getStatus() != AutoBackupState.PAUSE_BY_USER) {
						int t = status.getTransferNum();
						status.setTransferNum(t + autoSyncManager.getLeftCount());
					} else {
						int p = status.getPauseNum();
						status.setPauseNum(p + autoSyncManager.getLeftCount());
					}
				}

				// This comparison comes after the backup counts are added, so a change in backup
				// progress alone still triggers a broadcast.
				if (status.equals(sPersonalStatus)) {
					return;
				}
				sPersonalStatus = status;
			}

			Intent intent = new Intent("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
			intent.putExtra("transferStatus", status);

			LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);

			// Only spaceType 0 posts the EventBus backup status; other values that reach the
			// personal branch broadcast but post nothing.
			if (spaceType == 0) {
				postBackupStatus(status);
			}
			Logger2.d("TransferStatusChangeService", "query transfer info and send change broadcast");
		}
	}

	private void postBackupStatus(TransferStatusBean status) {
		if (status != null) {
			try {
				BackupTransferStatusBean backupStatus = new BackupTransferStatusBean();
				backupStatus.setTransferNum(status.getTransferNum());
				backupStatus.setPauseNum(status.getPauseNum());
				backupStatus.setErrNum(status.getErrNum());
				EventBus.getDefault().post(backupStatus);
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
		}
	}
	
}
