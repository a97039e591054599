/*
 * Owns two per-user transfer managers, a main one on the user's transfer database and an open one
 * on a separate database, and turns their task events into local broadcasts and analytics reports.
 * The lazily created singleton builds both in init, wires one shared TransferStatListener, and
 * starts a background thread per manager to restore saved tasks. A finished task is reported as a
 * success, may get a thumbnail and is broadcast by type; a stopped task is handed to
 * NotifyTaskErrorTask on the main thread. shutdown stops both managers and releases the singleton,
 * so the next getInstance builds a fresh one.
 */
package com.cn21.ecloud.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cn21.transfer.TransferTask;
import com.cn21.transfer.Transfer;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.errorcode.ErrorCodeMapper;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.transfer.DownloadContext;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.transfer.UploadContext;
import com.cn21.ecloud.transfer.UploadContext2;
import com.cn21.ecloud.transfer.db.TransferDatabase;
import com.cn21.ecloud.transfer.db.dao.CompletionDao;
import com.cn21.ecloud.transfer.db.dao.TransferDao;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferServiceManager {

	/**
	 * Lets callers test for a live instance without creating one, which getInstance would do; it
	 * is true again after shutdown.
	 */
	public static boolean isNull() {
		return sInstance == null;
	}

	private static final Object sLock = new Object();

	private static TransferServiceManager sInstance = null;

	/**
	 * Construction and init both run under sLock, so concurrent first callers wait until both
	 * managers are set up.
	 */
	public static TransferServiceManager getInstance() {
		synchronized (sLock) {
			if (sInstance == null) {
				sInstance = new TransferServiceManager();
				sInstance.init(ApplicationEx.app);
			}
		}
		return sInstance;
	}
	
	/**
	 * Used to run NotifyTaskErrorTask on the main thread.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	ECloudTransferManager mTransferManager;

	/**
	 * Both database names are prefixed with the stored user name, so each account gets its own
	 * files; user name u1 gives u1_transfer.db and u1_open_transfer.db.
	 */
	protected String getTransferDbName(Context context) {
		return AppPreferences.getUserName(context) + "_transfer.db";
	}

	private String getOpenTransferDbName(Context context) {
		return AppPreferences.getUserName(context) + "_open_transfer.db";
	}

	/**
	 * Both databases are opened synchronously on the calling thread, while restoring saved tasks
	 * is left to two background threads, so this returns without waiting for them. The open
	 * manager is given the main database's CompletionDao rather than one on its own database. The
	 * second init argument is 2 for the main manager and 1 for the open one.
	 */
	protected void init(Context context) {
		TransferDatabase transferDb = new TransferDatabase(getTransferDbName(context));
		transferDb.open(context);

		TransferDao transferDao = new TransferDao(transferDb);
		CompletionDao fileDao = new CompletionDao(transferDb);
		// One listener serves both managers, which is why its callbacks receive the reporting
		// queue as an argument.
		TransferStatListener statLisener = new TransferStatListener();

		mTransferManager = new ECloudTransferManager(transferDao, fileDao);
		mTransferManager.addListener(statLisener);
		mTransferManager.init(context, 2, StorageManager2.getInstance().getTransferDir(),
				getNetApi());

		Thread initDbTask = new Thread(new InitTransferDbTask(this, context, transferDb, fileDao),
				"transfer_service_load");
		initDbTask.start();

		TransferDatabase openTransferDb = new TransferDatabase(getOpenTransferDbName(context));
		openTransferDb.open(context);

		TransferDao openTransferDao = new TransferDao(openTransferDb);
		mOpenTransferManager = new ECloudTransferManager(openTransferDao, fileDao);
		mOpenTransferManager.addListener(statLisener);
		mOpenTransferManager.init(context, 1,
				StorageManager2.getInstance().getOpenTransferDir(), getNetApi());

		Thread initOpenDbTask = new Thread(new InitOpenTransferDbTask(this), "open_transfer_service_load");
		initOpenDbTask.start();

		Logger2.d("TransferService", "init() completed");
	}

	/**
	 * Holding sLock keeps the two getters from returning a manager while it is being shut down. An
	 * exception from either manager's shutdown skips the remaining steps and is only logged.
	 */
	public void shutdown() {
		synchronized (sLock) {

			try {
				if (mTransferManager != null) {
					mTransferManager.shutdown();
				}

				mTransferManager = null;

				if (mOpenTransferManager != null) {
					mOpenTransferManager.shutdown();
				}

				mOpenTransferManager = null;

				// The singleton is cleared only if it is still this instance, so an older instance
				// shut down late cannot wipe out a newer one.
				if (sInstance == this) {
					sInstance = null;
				}

				Logger2.d("TransferService", "shutdown() completed and succeed");
			} catch (Exception e) {
				CommonUtils.logException(e);

				Logger2.d("TransferService", "shutdown() completed and failed，because " + e.getMessage());
			}
		}
	}

	private PlatformSpaceToken mNetApi = new PlatformSpaceToken();

	ECloudTransferManager mOpenTransferManager;

	protected TransferServiceManager() {
		mNetApi = new PlatformSpaceToken();
	}

	protected PlatformSpaceToken getNetApi() {
		return mNetApi;
	}

	/**
	 * Read under sLock, so the result is either the live manager or null after shutdown.
	 */
	public ECloudTransferManager getTransferManager() {
		synchronized (sLock) {
			return mTransferManager;
		}
	}

	public ECloudTransferManager getOpenTransferManager() {
		synchronized (sLock) {
			return mOpenTransferManager;
		}
	}

	/**
	 * Shared by both managers; only the finish and stop events do any work, and the other
	 * callbacks are empty.
	 */
	class TransferStatListener implements ECloudTransferManager.TransferListener {

		/**
		 * Gives NotifyTaskErrorTask access to the owning manager's broadcast and report methods.
		 */
		TransferServiceManager getManager() {
			return TransferServiceManager.this;
		}

		@Override
		public void onTaskChanged(Transfer queue, long taskId) {

		}

		@Override
		public void onTaskFinished(Transfer queue, TransferTask taskContext) {
			// Result 1 marks success; NotifyTaskErrorTask reports 0 for a stopped task.
			reportTransferStat(taskContext, 1);

			// task types: 0 download, 1 upload, 2 camera auto upload
			int taskType = taskContext.context.getType();
			if (taskType == 0) {
				long completeTime;
				String saveFilePath;
				completeTime = taskContext.taskId;
				DownloadContext dlTaskContext = (DownloadContext) taskContext.context;
				saveFilePath = dlTaskContext.getDestFilePath();
				try {
					// toJsonString runs before the broadcast, so if it throws IOException no
					// completion broadcast is sent for that task.
					dlTaskContext.toJsonString();
					sendTransferBroadcast("com.cn21.transfer.completoin.down", taskContext.taskId,
							taskContext.taskName, null);
				} catch (IOException e) {
					CommonUtils.logException(e);
				}
			} else if (taskType == 1) {
				UploadContext2 upLoadTaskContext = (UploadContext2) taskContext.context;

				// A type 1 upload gets a thumbnail only when getFileType returns 1 for its name,
				// while a type 2 upload always tries one.
				if (FileUtils2.getFileType(taskContext.taskName) == 1) {
					String filePath = upLoadTaskContext.getLocalFilePath();
					long fileId = upLoadTaskContext.getUploadFinalFileId();

					saveThumbnail(filePath, fileId);
				}

				try {
					upLoadTaskContext.toJsonString();
					sendTransferBroadcast("com.cn21.transfer.completoin.up", taskContext.taskId,
							taskContext.taskName, null);
				} catch (IOException e) {
					CommonUtils.logException(e);
				}
			} else if (taskType == 2) {
				UploadContext upLoadTaskContext = (UploadContext) taskContext.context;
				String filePath = upLoadTaskContext.getLocalFilePath();
				long fileId = upLoadTaskContext.getUploadFinalFileId();
				saveThumbnail(filePath, fileId);
				try {
					upLoadTaskContext.toJsonString();
					Bundle bundle = new Bundle();
					bundle.putLong("finalFileId", upLoadTaskContext.getUploadFinalFileId());
					sendTransferBroadcast("com.cn21.transfer.completoin.up.camera", taskContext.taskId,
							taskContext.taskName, bundle);
				} catch (IOException e) {
					CommonUtils.logException(e);
				}

				try {
					// Deletes the camera temp copy named after the task; a failure here is logged
					// and does not undo the broadcast already sent.
					java.io.File f = new java.io.File(StorageManager2.getInstance().getCameraTempDir()
							+ java.io.File.separator + taskContext.taskName);
					if(f != null && f.exists())
						f.delete();
				} catch (Exception e) {
					CommonUtils.logException(e);
				}
			}
		}

		@Override
		public void onTaskStarted(Transfer queue, long taskId) {

		}

		@Override
		public void onTaskEnded(Transfer queue, TransferTask taskContext) {

		}

		@Override
		public void onTaskStopped(Transfer queue, long taskId) {
			// 任务在中途被外部停止（异常），通知一下，此过程需要延迟到主线程上
			mMainHandler.post(new NotifyTaskErrorTask(this, queue, taskId));
		}

		@Override
		public void onRestored(Transfer queue) {

		}
	}

    /**
     * 发送传输动作广播
     */
    final void sendTransferBroadcast(String action, long id, String name, Bundle extra) {
        // Sets transferId and transferName first and then merges the extra Bundle, so an extra
        // that uses those keys overwrites them; send failures are logged, never thrown.
        try {
            Intent intent = new Intent(action);
            intent.putExtra("transferId", id);
            intent.putExtra("transferName", name);
            if (extra != null) {
                intent.putExtras(extra);
            }

            LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

	/**
	 * Loads a scaled bitmap (600, 600 passed to BitmapUtils.scaleBitmap) and writes it as a PNG
	 * named 600max_<fileId>.tmp in the thumbnail directory, so fileId 42 gives 600max_42.tmp. An
	 * empty path, a missing file or a null bitmap writes nothing. An existing non-empty thumbnail
	 * is kept, but a zero-length one is overwritten. The stream is closed in finally.
	 */
	private void saveThumbnail(String filePath, long fileId) {
		FileOutputStream bmpStram = null;

		try {
			Bitmap bitmap = null;
			if (!TextUtils.isEmpty(filePath)) {
				java.io.File bmpFile = new java.io.File(filePath);
				if (bmpFile.exists()) {
					bitmap = BitmapUtils.scaleBitmap(filePath, 600, 600, 1);
				}
			}

			if (bitmap != null) {
				String bitmapPath = StorageManager2.getInstance().getThumbnailDir()
						+ "600max_" + fileId + ".tmp";

				java.io.File f = new java.io.File(bitmapPath);

				if (!f.exists() || f.length() == 0) {
					bmpStram = new FileOutputStream(f);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bmpStram);
					bmpStram.flush();
				}
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		} finally {
			if (bmpStram != null) {
				try {
					bmpStram.close();
				} catch (Exception e) {
					// ignored
				}
			}
		}
	}

	/**
	 * Builds an error event for a failed task. The id key is fileId for downloads and uploadFileId
	 * otherwise, plus network type, SIM operator and, when present, the server host. A response
	 * exception adds its status code and reason string, an IOException adds a mapped errorCode,
	 * and any other exception adds neither.
	 */
	final void reportTransferError(TransferTask task) {
		try {
			Map<String, Object> params = new HashMap<String, Object>();

			int taskType = task.context.getType();
			int spaceType = task.context.getSpaceType();
			long transferId = getTransferId(task);

			String eventName;
			if (taskType == 0) {
				params.put("fileId", transferId);
			} else {
				params.put("uploadFileId", transferId);
			}
			params.put("networkAccessMode", NetworkUtils.getConnNetworkType(ApplicationEx.app));
			params.put("telecomsOperator", DeviceInfo2.getSimOperatorName(ApplicationEx.app)); // 运营商

			// 传输错误的异常
			if (task.mLastException != null && task.mLastException instanceof ECloudResponseException) {
				ECloudResponseException e = (ECloudResponseException) task.mLastException;
				int statusCode = e.getStatusCode();
				String serverErrorCode = ECloudResponseException
						.getReasonStr(e.getReason());

				params.put("serverErrorCode", serverErrorCode);
				params.put("statusCode", statusCode);
			} else if (task.mLastException != null && task.mLastException instanceof IOException) {
				String code = String.valueOf(ErrorCodeMapper.toErrorCode((Exception) task.mLastException));
				params.put("errorCode", code);
			}

			if (task.context != null && task.context.getHttpContext() != null) {
				params.put("serverHost", task.context.getHttpContext().getHost());
			}

			// Spaces 2 and 3 are sent with postUserAction and a type of 1 or 2 respectively; every
			// other space is recorded with recordUserAction under a different set of event names.
			if (spaceType == 2 || spaceType == 3) {
				eventName = getFileErrorEventName(taskType);
				params.put("type", (spaceType == 2) ? 1 : 2);
				CommonUtils.postUserAction(eventName, params);
			} else {
				eventName = getErrorEventName(taskType);
				CommonUtils.recordUserAction(eventName, params);
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}

	/**
	 * Uses the same routing as reportTransferError but sends a statistic. opType is always 1,
	 * result is 1 on finish and 0 when called after a stop, mediaType comes from the task name and
	 * fileSize from the content length.
	 */
	final void reportTransferStat(TransferTask task, int result) {
		try {
			Map<String, Object> params = new HashMap<String, Object>();

			int taskType = task.context.getType();
			int spaceType = task.context.getSpaceType();
			long transferId = getTransferId(task);
			long fileSize = task.context.getContentLength();
			int fileType = FileUtils2.getFileType(task.taskName);

			String eventName;
			if (taskType == 0) {
				params.put("fileId", transferId);
			} else {
				params.put("uploadFileId", transferId);
			}
			params.put("opType", 1);
			params.put("mediaType", fileType);
			params.put("fileSize", fileSize);
			params.put("result", result);

			params.put("networkAccessMode",
					NetworkUtils.getConnNetworkType(ApplicationEx.app));
			params.put("telecomsOperator",
					DeviceInfo2.getSimOperatorName(ApplicationEx.app)); // 运营商
			if (task.context != null && task.context.getHttpContext() != null) {
				params.put("serverHost", task.context.getHttpContext().getHost());
			}

			if (spaceType == 2 || spaceType == 3) {
				eventName = getInfoEventName(taskType);
				int type = (spaceType == 2) ? 1 : 2;

				params.put("type", type);
				CommonUtils.postUserAction(eventName, params);
			} else {
				eventName = getStatEventName(taskType);
				CommonUtils.recordUserAction(eventName, params);
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}

	/**
	 * Types 1 and 2 share the upload name; any type other than 0, 1 or 2 yields null.
	 */
	private String getErrorEventName(int taskType) {
		String eventName = null;
		if (taskType == 0) {
			eventName = "DownloadFileError";
		} else if (taskType == 1
				|| taskType == 2) {
			eventName = "uploadFileError";
		}
		return eventName;
	}

	private String getStatEventName(int taskType) {
		String eventName = null;
		if (taskType == 0) {
			eventName = "downloadFile";
		} else if (taskType == 1
				|| taskType == 2) {
			eventName = "uploadFile";
		}
		return eventName;
	}

	/**
	 * Upload types use the upload id, or -1 when it is null; downloads use the file id; any other
	 * type stays -1. The cast has to match the type, as it does in onTaskFinished.
	 */
	private long getTransferId(TransferTask task) {
		int taskType = task.context.getType();

		long transferId = -1;
		if (taskType == 1) {
			UploadContext2 uploadContext2 = (UploadContext2) task.context;
			transferId = uploadContext2.getUploadId() != null ? uploadContext2
					.getUploadId() : -1;
		} else if (taskType == 2) {
			UploadContext uploadContext = (UploadContext) task.context;
			transferId = uploadContext.getUploadId() != null ? uploadContext
					.getUploadId() : -1;
		} else if (taskType == 0) {
			DownloadContext downloadContext = (DownloadContext) task.context;
			transferId = downloadContext.getFileId();
		}
		return transferId;
	}

	private String getFileErrorEventName(int taskType) {
		String eventName = null;
		if (taskType == 0) {
			eventName = "downloadFileError";
		} else if (taskType == 1
				|| taskType == 2) {
			eventName = "uploadFileError";
		}
		return eventName;
	}

	private String getInfoEventName(int taskType) {
		String eventName = null;
		if (taskType == 0) {
			eventName = "downloadFileInfo";
		} else if (taskType == 1
				|| taskType == 2) {
			eventName = "uploadFileInfo";
		}
		return eventName;
	}

	/**
	 * Sorts the regular files found directly in the download directory with CommonUtils.sortFiles
	 * (mode 3, true), then inserts each one into the completion table. Each row gets the file
	 * name, path and size, with zeros and an empty string for the other fields.
	 */
	final void importLocalFiles(CompletionDao fileDao) {
		StorageManager2 sm = StorageManager2.getInstance();

		// 数据库创建后需要把相应文件夹下的文件遍历一次，同步缓存数据库
		String downloadPath = sm.getDownloadDir(null);
		List<File> fileList = listLocalFiles(downloadPath);

		// 有缓冲数据并且数据库刚创建所以要导入到completionTask中
		if (!fileList.isEmpty()) {
			CommonUtils.sortFiles(null, fileList, 3, true);
			for (File f : fileList) {
				fileDao.insertCompletion(f.name, 0,
						f.path, "", f.size, 0L);
			}
		}
	}

	/**
	 * Not recursive, so subdirectories are skipped. A missing or unreadable directory (listFiles
	 * returns null) gives an empty list, and an exception returns whatever was collected so far.
	 */
	private List<File> listLocalFiles(String dir) {
		final List<File> result = new ArrayList<File>();
		try {
			final java.io.File root = new java.io.File(dir);

			final java.io.File[] files = root.listFiles();
			if (files != null) {
				for (final java.io.File f : files) {
					if (f != null && f.exists() && f.isFile()) {
						File file = new File();
						file.name = f.getName();
						file.size = f.length();
						file.path = f.getPath();
						file.createTime = f.lastModified();
						result.add(file);
					}
				}
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
		return result;
	}

}
