package com.cn21.ecloud.cloudbackup.api.sync.manual;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.AlbumUploadManager;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.TransferInfo;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.UploadObserver;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.UploadTask;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.UploadTaskContext;
import com.cn21.ecloud.cloudbackup.api.util.BackedFile;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;

import java.util.ArrayList;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 手动备份管理：用户在手动备份界面选出的照片排队逐个上传到云端相册目录。
 * 队列和进度记在 ManualSerializer 中，下次启动时继续；只允许 Wi-Fi 备份而当前不是 Wi-Fi 时
 * 等待 Wi-Fi 连上再继续。
 */
public class ManualBackupManager {

	private static final Logger LOGGER = LoggerFactory.getLogger();

	/** 上传出错达到这个次数后暂停手动备份 */
	private static final int MAX_ERROR_COUNT = 5;

	public enum ManualBackupStatus {
		/** 没有在备份（全部完成，或用户暂停后还有剩余） */
		MANUAL_IDLE,
		/** 正在备份 */
		MANUAL_BACKUPING,
		/** 备份因出错而暂停 */
		MANUAL_PAUSE,
		/** 等待 Wi-Fi */
		MANUAL_WAIT_WIFI
	}

	private static ManualBackupManager sInstance;

	private final Context mContext;
	private final ManualSerializer mSerializer = new ManualSerializer();
	/** 还没有上传完成的文件，按加入的顺序 */
	private final List<ManualTaskInfo> mTasks = new ArrayList<ManualTaskInfo>();

	private AlbumUploadManager mUploadManager;
	private ManualBackupStatus mStatus = ManualBackupStatus.MANUAL_IDLE;
	private BroadcastReceiver mNetworkReceiver;

	private ManualBackupManager() {
		mContext = ApiEnvironment.getAppContext();
		mSerializer.open(mContext);
		mTasks.addAll(mSerializer.getAllTasks());
		LOGGER.debug("ManualBackupManager: %d tasks left from last time", mTasks.size());
	}

	public static synchronized ManualBackupManager getInstance() {
		if (sInstance == null) {
			sInstance = new ManualBackupManager();
		}
		return sInstance;
	}

	public static boolean isNull() {
		return sInstance == null;
	}

	public synchronized ManualBackupStatus getStatus() {
		return mStatus;
	}

	/**
	 * 还没有备份完的文件数
	 */
	public synchronized int getBackupingCount() {
		return mTasks.size();
	}

	/**
	 * 正在上传的文件的上下文，没有在上传时为 null
	 */
	public synchronized UploadTaskContext getCurrBackupContext() {
		return mUploadManager != null ? mUploadManager.getCurrContext() : null;
	}

	/**
	 * 加入一个要备份的文件；正在备份时立即排进上传队列
	 */
	public synchronized void addBackupTask(ManualTaskInfo task) {
		for (ManualTaskInfo each : mTasks) {
			if (each.localPath.equals(task.localPath)) {
				return;
			}
		}
		mTasks.add(task);
		mSerializer.add(task);
		if (mStatus == ManualBackupStatus.MANUAL_BACKUPING && mUploadManager != null) {
			mUploadManager.add(newUploadTask(task));
		}
	}

	public void start() {
		startBackup();
	}

	public void pause() {
		pauseBackup(true);
	}

	/**
	 * 开始（或继续）备份队列中的文件
	 */
	public synchronized void startBackup() {
		if (mTasks.isEmpty()) {
			mStatus = ManualBackupStatus.MANUAL_IDLE;
			return;
		}
		registerNetworkReceiver();
		if (PhoneStateHelper.checkBackupEnvironment(false) == PhoneStateHelper.ENV_CHK_VIOLATE_WIFI) {
			stopUpload();
			mStatus = ManualBackupStatus.MANUAL_WAIT_WIFI;
			return;
		}
		if (mUploadManager == null) {
			mUploadManager = new AlbumUploadManager();
			mUploadManager.addUploadObserver(new ManualUploadObserver());
			mUploadManager.init(mContext);
			for (ManualTaskInfo task : mTasks) {
				mUploadManager.add(newUploadTask(task));
			}
		}
		mStatus = ManualBackupStatus.MANUAL_BACKUPING;
	}

	/**
	 * 暂停备份，队列保留
	 *
	 * @param byUser 用户暂停时回到空闲状态（可再开始），否则（出错）为暂停状态
	 */
	public synchronized void pauseBackup(boolean byUser) {
		stopUpload();
		if (byUser) {
			unregisterNetworkReceiver();
			mStatus = ManualBackupStatus.MANUAL_IDLE;
		} else {
			mStatus = ManualBackupStatus.MANUAL_PAUSE;
		}
	}

	private void stopUpload() {
		if (mUploadManager != null) {
			mUploadManager.shutdown();
			mUploadManager = null;
		}
	}

	private static UploadTask newUploadTask(ManualTaskInfo task) {
		UploadTaskContext context = new UploadTaskContext(-1L, task.localPath, null);
		return new UploadTask(context, ManualBackupManager.class.getSimpleName());
	}

	private ManualTaskInfo findTask(String path) {
		for (ManualTaskInfo each : mTasks) {
			if (each.localPath.equals(path)) {
				return each;
			}
		}
		return null;
	}

	final synchronized void onTaskCompleted(TransferInfo info) {
		UploadTaskContext context = info.taskContext;
		ManualTaskInfo task = findTask(context.localFilePath);
		if (task != null) {
			task.status = ManualTaskInfo.TASK_COMPLETED;
			task.completedSize = task.fileSize;
			mTasks.remove(task);
			mSerializer.delete(task);
		}

		String name = FileUtils.getFileName(context.localFilePath);
		SimpleDbHelper.getInstance().add(name, "1", context.localFilePath, context.md5, info.security);
		BackedFile backedFile = new BackedFile();
		backedFile.setName(name);
		backedFile.setType("1");
		backedFile.setFilePath(context.localFilePath);
		backedFile.setFileHash(context.md5);
		backedFile.setSecure(info.security);
		ReportHelper.sendEventBus(backedFile);
		ReportHelper.sendCommonUploadUserAction(true, context.uploadFileId, context.localFilePath, context.serverHost);

		if (mTasks.isEmpty()) {
			LOGGER.debug("ManualBackupManager: all files backed up");
			stopUpload();
			unregisterNetworkReceiver();
			mStatus = ManualBackupStatus.MANUAL_IDLE;
		}
	}

	final synchronized void onTaskError(TransferInfo info) {
		if (mStatus != ManualBackupStatus.MANUAL_BACKUPING || mUploadManager == null) {
			return;
		}
		if (info.errorCount < MAX_ERROR_COUNT) {
			mUploadManager.resume(info.handlerId);
		} else {
			UploadTaskContext context = info.taskContext;
			ReportHelper.sendCommonUploadUserAction(false, context.uploadFileId, context.localFilePath, context.serverHost);
			LOGGER.warn("ManualBackupManager: pause after errors on " + context.localFilePath);
			pauseBackup(false);
		}
	}

	/**
	 * 网络变化：等待 Wi-Fi 时连上 Wi-Fi 则继续；备份中失去 Wi-Fi（只允许 Wi-Fi 备份时）则等待
	 */
	final synchronized void onNetworkChanged() {
		boolean violateWifi = PhoneStateHelper.checkBackupEnvironment(false) == PhoneStateHelper.ENV_CHK_VIOLATE_WIFI;
		if (mStatus == ManualBackupStatus.MANUAL_WAIT_WIFI && !violateWifi) {
			startBackup();
		} else if (mStatus == ManualBackupStatus.MANUAL_BACKUPING && violateWifi) {
			stopUpload();
			mStatus = ManualBackupStatus.MANUAL_WAIT_WIFI;
		}
	}

	private void registerNetworkReceiver() {
		if (mNetworkReceiver == null) {
			mNetworkReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					onNetworkChanged();
				}
			};
			mContext.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	private void unregisterNetworkReceiver() {
		if (mNetworkReceiver != null) {
			mContext.unregisterReceiver(mNetworkReceiver);
			mNetworkReceiver = null;
		}
	}

	private class ManualUploadObserver implements UploadObserver {
		@Override
		public void onCompleted(TransferInfo info) {
			onTaskCompleted(info);
		}

		@Override
		public void onError(TransferInfo info) {
			onTaskError(info);
		}
	}
}
