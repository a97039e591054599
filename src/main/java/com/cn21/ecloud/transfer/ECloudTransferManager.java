/*
 * Runs cloud uploads and downloads on the inherited transfer queue and reports on each task's
 * life. The add methods build a transfer context, save it as a TransferRecord through TransferDao,
 * wrap the record in a TransferHandle and queue a task; resumeTasks rebuilds the same tasks from
 * saved records. The lifecycle hooks keep a per-task ApiLogger in the task's options and call
 * every registered TransferListener while holding the listeners lock. On completion a
 * CompletionRecord is written, and uploaded files get an MD5 entry. Uploads marked with
 * markDeleteLocal lose their local file. init supplies the netApi token that the task constructors
 * receive; before init they receive null.
 */
package com.cn21.ecloud.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cn21.core.transfer.Task;
import com.cn21.transfer.Transfer;
import com.cn21.transfer.TransferTask;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;
import com.cn21.ecloud.database.dao.UploadedPicDb;
import com.cn21.ecloud.diagnostics.BadMd5Reporter;
import com.cn21.ecloud.log.ApiLogger;
import com.cn21.ecloud.log.CollectorLog;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.transfer.db.CompletionRecord;
import com.cn21.ecloud.transfer.db.TransferHandle;
import com.cn21.ecloud.transfer.db.TransferRecord;
import com.cn21.ecloud.transfer.db.dao.CompletionDao;
import com.cn21.ecloud.transfer.db.dao.TransferDao;
import com.cn21.ecloud.transfer.error.TransferException;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Task type codes used throughout: 0 download, 1 upload or album upload, 2 camera upload.
 */
public class ECloudTransferManager extends TransferManager {
	
	/**
	 * Callbacks run on the thread that calls the hook while the listeners lock is held. Adding or
	 * removing a listener from inside a callback changes the HashSet during iteration, and its
	 * iterator rejects that with ConcurrentModificationException.
	 */
	public interface TransferListener {
		public void onTaskStarted(Transfer transfer, long taskId);
		
		public void onTaskStopped(Transfer transfer, long taskId);
		
		/**
		 * Called from handleTaskEnd with a TransferTask snapshot built from the task state.
		 */
		public void onTaskEnded(Transfer transfer, TransferTask task);
		
		/**
		 * Called from handleTaskComplete before the task is removed from the queue.
		 */
		public void onTaskFinished(Transfer transfer, TransferTask task);
		
		public void onTaskChanged(Transfer transfer, long taskId);
		
		/**
		 * Called once at the end of each resumeTasks run, even when no record was restored.
		 */
		public void onRestored(Transfer transfer);
	}
	
	/**
	 * Serves as the lock for every read or change of the listener set; add returns false for a
	 * listener that is already registered.
	 */
	protected HashSet<TransferListener> listeners = new HashSet<TransferListener>(2);
	
	/**
	 * Filled by markDeleteLocal and emptied one id at a time by handleTaskComplete; guarded by its
	 * own lock.
	 */
	private final HashSet<Long> deleteLocalIds = new HashSet<Long>();
	
	protected TransferDao taskRecordDao;
	
	/**
	 * May be null; every method that uses it checks first and then skips or returns an empty
	 * result.
	 */
	protected CompletionDao uploadRecordDao;
	
	/**
	 * Incremented without a lock in handleTaskComplete and never reset here.
	 */
	public int completedDownloads = 0;
	
	public int completedUploads = 0;
	
	private PlatformSpaceToken netApi;
	
	public ECloudTransferManager(TransferDao taskRecordDao, CompletionDao uploadRecordDao) {
		super();
		this.taskRecordDao = taskRecordDao;
		this.uploadRecordDao = uploadRecordDao;
	}
	
	@Override
	protected void handleTaskChanged(Transfer.TaskState taskState) {
		super.handleTaskChanged(taskState);
		synchronized (listeners) {
			for (TransferListener listener:listeners) {
				listener.onTaskChanged(this, taskState.taskId);
			}
		}
	}
	
	@Override
	protected void handleTaskComplete(Transfer.TaskState ts) {
		super.handleTaskComplete(ts);
		// The logger was attached in handleTaskStart; it is closed and cleaned here, and options
		// are cleared so it is not used again.
		ApiLogger logger = ts.task.getOptions();
		if(logger != null) {
			logger.close();
			logger.clean();
		}
		
		ts.task.setOptions(null);
		long corpId = 0L;
		String jsonContext = "";
		String localFilePath = "";
		switch(ts.taskType) {
		case 0: // download
			{
				DownloadContext ctx = (DownloadContext)ts.context;
				localFilePath = ctx.getDestFilePath();
				Logger2.d("ECloudTransferManager", "localFilePath:"+localFilePath);
				int fileType = FileUtils2.getFileType(ctx.getTaskName());
				try {
					// let the media scanner pick up downloaded images
					if (fileType == 1){
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(Uri.fromFile(new File(localFilePath)));
						ApplicationEx.app.sendBroadcast(intent);
					}
					// If toJsonString throws, jsonContext stays "" and the completion record is
					// still written with that empty context.
					jsonContext = ctx.toJsonString();
				} catch (IOException e) {
					CommonUtils.logException(e);
				} 
				// The file id from the context is stored as the completion record's last argument.
				corpId = ctx.getFileId();
				completedDownloads++;
				break;
			}
		case 1: // upload
			{
				UploadContext2 ctx = (UploadContext2)ts.context;
				localFilePath = ctx.getLocalFilePath();
				try {
					jsonContext = ctx.toJsonString();
					// Posted only after serialization succeeds; an IOException skips the event.
					EventBus.getDefault().post(ts.context, "fileUploadComplete");
				} catch(IOException e){
					CommonUtils.logException(e);
				}
				corpId = ctx.getUploadFinalFileId();
				
				completedUploads++;
				break;
			}
		case 2: // camera upload
		
		{
			UploadContext ctx = (UploadContext)ts.context;
			localFilePath = ctx.getLocalFilePath();
			try {
				jsonContext = ctx.toJsonString();
				EventBus.getDefault().post(ts.context, "fileUploadComplete");
			} catch(IOException e){
				CommonUtils.logException(e);
			}
			corpId = ctx.getUploadFinalFileId();
			
			completedUploads++;
			break;
		}
		}
		
		Logger2.d("handleTaskComplete", "Transfer task:" + ts.taskName +" completed");
		Logger2.write2File("handleTaskComplete", "Transfer task:" + ts.taskName +" completed", Logger2.LOG_FILE_NAME);
		
		// Immutable snapshot handed both to listeners and to the completion record below.
		TransferTask task = new TransferTask(ts.taskId, ts.status, ts.taskName, ts.context,ts.mLastException, ts.tag);
		
		synchronized (listeners) {
			Iterator<TransferListener> iterator = listeners.iterator();
			while(iterator.hasNext()) {
				TransferListener listener = iterator.next();
				listener.onTaskFinished(this, task);
			}
		}
		
		// Listeners have already been notified, so they run while the task is still in the queue.
		removeTask(ts.taskId);
		
		if (ts.isCompleted()) {
			ts.task.kill();
		}
		
		if (uploadRecordDao != null) {
			// A completion record is written for every task type, whether or not the transfer
			// reports completed.
			CompletionRecord cRecord = uploadRecordDao.insertCompletion(task.taskName, task.context.getType(), localFilePath, jsonContext, task.context.getContentLength(), corpId);
			// Only uploads (types 1 and 2) whose local path still points to a file get an MD5
			// entry. An empty hash skips the entry.
			if (cRecord != null && (ts.taskType == 1 || ts.taskType == 2 )) {
				if (FileUtils2.isFile2(cRecord.localFilePath)) {
					UploadedPicDb.getInstance().open();
					// Reads the whole local file to compute the hash on the calling thread.
					byte[] bytes = HashUtils.getMd5Hash(new File(cRecord.localFilePath));
					if (null != bytes && bytes.length>0) {
						UploadedPicDb.getInstance().addRecord(cRecord.localFilePath, HashUtils.toHexString(bytes), cRecord.completeTime);
					}
				}
			}
		}
		
		// An upload marked by markDeleteLocal takes its local file away once it is complete.
		boolean deleteLocal;
		// The mark is removed even when the task did not complete, so a failed upload that runs
		// again later keeps its local file.
		synchronized (deleteLocalIds) {
			deleteLocal = deleteLocalIds.remove(ts.taskId);
		}
		if (deleteLocal && ts.isCompleted() && (ts.taskType == 1 || ts.taskType == 2) && localFilePath != null
				&& localFilePath.length() > 0) {
			FileUtils2.deleteFile(localFilePath);
		}
	}
	
	@Override
	protected void handleTaskStart(Transfer.TaskState ts) {
		super.handleTaskStart(ts);
		
		ApiLogger logger = ts.task.getOptions();
		if(logger != null) {
			logger.close();
		}
		
		int type = -1;
		if (ts.taskType == 1 || ts.taskType == 2 ) {
			type = 1;
		} else if (ts.taskType == 0) {
			type = 2;
		}
		
		ApiLogger colLog = CollectorLog.create(type);
		ts.task.setOptions(colLog);

		Logger2.d("transferLoop", "Transfer task:" + ts.taskName +" start now");
		synchronized (listeners) {
			Iterator<TransferListener> iterator = listeners.iterator();
			while(iterator.hasNext()) {
				TransferListener listener = iterator.next();
				listener.onTaskStarted(this, ts.taskId);
			}
		}
	}
		
	@Override
	protected void handleEndOfTaskRunning(Transfer.TaskState ts) {
		super.handleEndOfTaskRunning(ts);
		ApiLogger logger = ts.task.getOptions();
		ts.task.setOptions(null);
		if ( ts.isError()) {
			CollectorLog.submitError(logger, ts.mLastException);
		} else {
			if(logger != null) {
				logger.close();
				logger.clean();
			}
		}
		
		synchronized (listeners) {
			Iterator<TransferListener> iterator = listeners.iterator();
			while(iterator.hasNext()) {
				TransferListener listener = iterator.next();
				listener.onTaskStopped(this, ts.taskId);
			}
		}
		
		// The instanceof test is also false for null. Every TransferException starts a
		// BadMd5Reporter with the task state.
		if (ts.mLastException != null && ts.mLastException instanceof TransferException) {
			TransferException e = (TransferException)ts.mLastException;
			BadMd5Reporter reporter =  new BadMd5Reporter();
			reporter.start(ts , e);
		}
		
		Logger2.d("transferLoop", "Transfer task:" + ts.taskName +" stopped");
		String errorStr = ts.mLastException ==null ? "null":ts.mLastException.getMessage();
		Logger2.write2File("handleEndOfTaskRunning", "Transfer task:" + ts.taskName +" stopped with exception: "+ errorStr, Logger2.LOG_FILE_NAME);
		// The stack trace is appended to the log file only when logging is on and the task has an
		// exception; the stream is closed in finally even if printing fails.
		if (Logger2.isLogEnabled()) {
			if (ts.mLastException != null) {
				FileOutputStream os = null;
				String logPath = StorageManager2.getInstance().getLogPath();
				try {
					os = new FileOutputStream(logPath + Logger2.LOG_FILE_NAME, true);
					PrintStream ps = new PrintStream(os);
					ts.mLastException.printStackTrace(ps);
				} catch (Exception e) {
					CommonUtils.logException(e);
				} finally {
					try {
						if (os != null) {							
							os.close();
						}	
					} catch (Exception e) {
						CommonUtils.logException(e);
					}
				}
			}
		}
	}
	
	@Override
	protected void handleTaskEnd(Transfer.TaskState taskState) {
		super.handleTaskEnd(taskState);
		TransferTask task = new TransferTask(taskState.taskId, taskState.status, taskState.taskName, taskState.context,taskState.mLastException, taskState.tag);
		synchronized (listeners) {
			Iterator<TransferListener> iterator = listeners.iterator();
			while(iterator.hasNext()) {
				TransferListener listener = iterator.next();
				listener.onTaskEnded(this, task);
			}
		}
	}

	/**
	 * Runs the superclass setup first, then sets the shared download directory, then stores the
	 * token used by later tasks.
	 */
	public void init(Context context, int limit, String destDir, PlatformSpaceToken token) {
		super.setup(context, limit);
		setStoragePath(destDir);
		netApi = token;
	}
	
	/**
	 * Returns 0 when the record cannot be inserted, and the addTask result otherwise. A result of
	 * 0 or below means the task was not queued, so it is killed. taskLock keeps the record insert
	 * and the queueing together.
	 */
	public long addCameraUpload(String localFile, String targetFile) throws IOException {
		// An empty or null target name falls back to the local file's name; "/sdcard/a.jpg" with
		// "" becomes "a.jpg".
		String fileName = (targetFile == null || targetFile.length() == 0) ? 
				new File(localFile).getName() : targetFile;
		long taskId = 0L;
		synchronized(taskLock) {
			File file = new File(localFile);
			UploadContext ctx = new UploadContext(0, null, localFile, fileName);
			ctx.setTaskName(fileName);
			ctx.setCreateTime(new Date().getTime());
			// Stored as type 2 with parent -1. The record name is always the local file's name,
			// even when a different target name was given.
			TransferRecord record = taskRecordDao.insertRecord(file.getName(), 
					2, 0, 
					ctx.toJsonString(), "", localFile, -1L);
			if (record == null)
				return taskId;
			TransferHandle handle = new TransferHandle(taskRecordDao, record.recordId);
			CameraUploadTask task = new CameraUploadTask(ctx, handle);
			taskId = addTask(task);
			if (taskId <= 0) 
				task.kill();
			Logger2.d("addCameraUpload", "Upload task:"+file.getName()+" added. id="+taskId);
			Logger2.write2File("addCameraUpload", "Upload task:"+file.getName()+" added. id="+taskId, Logger2.LOG_FILE_NAME);
		}
		return taskId;
	}
	
	/**
	 * ownerId is passed both as the context's first argument and as the record's parent. Setting
	 * an album id > 0 makes addTransferFromRecord restore the record as an AlbumUploadTask.
	 */
	public long addAlbumUpload(long parentId, long ownerId, String localFile, String targetFile) throws IOException {
		String fileName = (targetFile == null || targetFile.length() == 0) ? 
				new File(localFile).getName() : targetFile;
		long taskId = 0L;
		synchronized(taskLock) {
			File file = new File(localFile);
			UploadContext2 ctx = new UploadContext2(ownerId, null, localFile, fileName);
			ctx.setTaskName(fileName);
			ctx.setAlbumId(parentId);
			ctx.setCreateTime(new Date().getTime());

			TransferRecord record = taskRecordDao.insertRecord(file.getName(), 
					1, 0, 
					ctx.toJsonString(), "", localFile, ownerId);
			if (record != null) {
				TransferHandle handle = new TransferHandle(taskRecordDao, record.recordId);
				AlbumUploadTask task = new AlbumUploadTask(ctx, handle, netApi);
				taskId = addTask(task);
				if (taskId <= 0) 
					task.kill();
				Logger2.d("addAlbumUpload", "Upload task:"+file.getName()+" added. id="+taskId);
				Logger2.write2File("addAlbumUpload", "Upload task:"+file.getName()+" added. id="+taskId, Logger2.LOG_FILE_NAME);
			}
		}
		return taskId;
	}
	
	public long addUpload(long parentId, String localFile, String targetFile, long corpShareId) throws IOException {
		String fileName = (targetFile == null || targetFile.length() == 0) ? 
				new File(localFile).getName() : targetFile;
		long taskId = 0L;
		synchronized(taskLock) {
			File file = new File(localFile);
			UploadContext2 ctx = new UploadContext2(parentId, null, localFile, fileName);
			ctx.setTaskName(fileName);
			ctx.setCorpShareId(corpShareId);
			ctx.setCreateTime(new Date().getTime());
			
			// A corporate share id > 0 forces space type 3. Otherwise the token's space type is
			// used, or 0 before init; corpShareId 0 with no token gives 0.
			if(corpShareId > 0)
				ctx.setSpaceType(3);
			else
				ctx.setSpaceType(netApi != null?netApi.getSpaceType():0);
				
			TransferRecord record = taskRecordDao.insertRecord(file.getName(), 
					1, 0, 
					ctx.toJsonString(), "", localFile, parentId);
			if (record != null) {
				TransferHandle handle = new TransferHandle(taskRecordDao, record.recordId);
				UploadTask2 task = new UploadTask2(ctx, handle, netApi);
				taskId = addTask(task);
				if (taskId <= 0) 
					task.kill();
				Logger2.d("addUpload", "Upload task:"+file.getName()+" added. id="+taskId);
				Logger2.write2File("addUpload", "Upload task:"+file.getName()+" added. id="+taskId, Logger2.LOG_FILE_NAME);
			}
		}
		return taskId;
	}
	
	/**
	 * Stored as type 0 with destDir and destFileName as the record paths. The task name is only
	 * the last path part of destFileName.
	 */
	public long addDownload(long fileId, long fileSize, String destDir, String destFileName, String fileUrl, long localFileSize, Long shareId, Long clearCacheType, long corpShareId) throws IOException {
		long taskId = 0L;
		synchronized(taskLock) {
			File file = new File(destFileName);
			
			DownloadContext context = new DownloadContext(fileId, fileSize, destDir, destFileName, localFileSize,shareId,clearCacheType);
			context.setTaskName(file.getName());
			context.setCorpShareId(corpShareId);
			context.setFileUrl(fileUrl);
			context.setCreateTime(new Date().getTime());
			
			if(corpShareId > 0)
				context.setSpaceType(3);
			else
				context.setSpaceType(netApi != null?netApi.getSpaceType():0);
			
			TransferRecord record = taskRecordDao.insertRecord(file.getName(), 
					0, 0, 
					context.toJsonString(), destDir, destFileName, -1L);
			if (record == null)
				return taskId;
			TransferHandle handle = new TransferHandle(taskRecordDao, record.recordId);
			DownloadTask task = new DownloadTask(context, handle, netApi);
			task.setName(file.getName());
			taskId = addTask(task);
			if (taskId <= 0)
				task.kill();
			Logger2.d("addDownload", "Download task:"+file.getName()+" added. id="+taskId);
			Logger2.write2File("addDownload", "Download task:"+file.getName()+" added. id="+taskId, Logger2.LOG_FILE_NAME);
		}
		return taskId;
	}
	
	/** The local file of this upload is deleted once the upload has completed. */
	public void markDeleteLocal(long taskId) {
		synchronized (deleteLocalIds) {
			deleteLocalIds.add(taskId);
		}
	}
	
	/** The task's current snapshot, or null when the queue does not hold it (any more). */
	public TransferTask getTask(long taskId) {
		// Linear scan over the snapshot list from getTasks; returns the first entry with a
		// matching id.
		for (TransferTask task : getTasks()) {
			if (task.taskId == taskId) {
				return task;
			}
		}
		return null;
	}
	
	/** Pauses the task and returns its status afterwards, -1 when the queue does not hold it. */
	public int pauseTask(long taskId) {
		pause(taskId);
		return statusOf(taskId);
	}
	
	/** Queues a paused or failed task again and returns its status afterwards, -1 when unknown. */
	public int resumeTask(long taskId) {
		resume(taskId);
		return statusOf(taskId);
	}
	
	/** Takes the task out of the queue, cancelling it when it runs; false when there is no such task. */
	public boolean cancelTask(long taskId) {
		// An unknown id returns false without calling removeTask.
		if (getTask(taskId) == null) {
			return false;
		}
		removeTask(taskId);
		return true;
	}
	
	/**
	 * Maps a task that is no longer queued to -1.
	 */
	private int statusOf(long taskId) {
		TransferTask task = getTask(taskId);
		return task != null ? task.status : -1;
	}
	
	public boolean addListener(TransferListener listener) {
		synchronized (listeners) {
			return listeners.add(listener);
		}
	}
	
	public boolean removeListener(TransferListener listener) {
		synchronized (listeners) {
			return listeners.remove(listener);
		}
	}
	
	/**
	 * Rebuilds a task for every saved record. Records whose context cannot be rebuilt (id -1) are
	 * deleted in one batch. A record whose addTask returns 0 is kept. The cursor is closed even
	 * when a listener throws.
	 */
	public void resumeTasks() {
		TransferDao.TransferCursor cursor = taskRecordDao.queryAll();
		try {
			ArrayList<Long> failedList = new ArrayList<Long>();
			while (cursor.hasNext()) {
				TransferRecord rec = cursor.readRecord();
				long id = addTransferFromRecord(rec);
				if (id < 0) {
					failedList.add(rec.recordId);
				}
			}
			if (!failedList.isEmpty()) {
				int count = taskRecordDao.deleteByIds(failedList);
				if (count > 0)
					Logger2.d("", "删除"+ count + "条无效传输任务记录");
			}
			synchronized (listeners) {
				Iterator<TransferListener> iterator = listeners.iterator();
				while (iterator.hasNext()) {
					TransferListener listener = iterator.next();
					listener.onRestored(this);
				}
			}
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Returns -1 when the record's context cannot be parsed or its type is not 0, 1 or 2;
	 * otherwise returns addTask's result.
	 */
	public long addTransferFromRecord(TransferRecord record) {
		Task task = null;
		switch(record.transferType) {
		case 0: // download
			try {
				TransferHandle handle = new TransferHandle(taskRecordDao, record.recordId);
				task = new DownloadTask(handle, netApi);
			} catch (IOException e) {
				Logger2.w("addTransferFromRecord", "Failed to parse downlaod task context!", e);
			}
			break;
		case 1: // upload, album upload when an album id is set
			try {
				TransferHandle handle = new TransferHandle(taskRecordDao, record.recordId);
				task = new UploadTask2(handle, netApi);
				// The UploadTask2 is built first only to read its context; when the album id is
				// above 0 it is replaced by an AlbumUploadTask on the same handle.
				task = ((UploadContext2)task.getInfo()).getAlbumId()>0?new AlbumUploadTask(handle, netApi):task;
			} catch (IOException e) {
				Logger2.w("addTransferFromRecord", "Failed to parse downlaod task context!", e);
			}
			break;
		case 2: // camera upload
			try {
				TransferHandle handle = new TransferHandle(taskRecordDao, record.recordId);
				task = new CameraUploadTask(handle);
			} catch (IOException e) {
				Logger2.w("addTransferFromRecord", "Failed to parse camera upload task context!", e);
			}
			break;
		}
		long id = 0;
		if (task != null) {
			id = addTask(task);
			Logger2.d("addTransferFromRecord", "Transfer Task:"+record.taskName+" id:"+id+" Added");
		} else {
			Logger2.w("", "Transfer record " + record.recordId +" invalid! context:"+record.contextString);
			id = -1;
		}
		return id;
	}

	@Override
	public void shutdown() {
		super.shutdown();
		synchronized (listeners) {
			listeners.clear();
		}
	}
	
	/**
	 * Deletes the completion records with the given ids and returns how many were deleted; returns
	 * 0 when there is no completion store.
	 */
	public int countExistingFiles(List<Long> ids) {
		if (uploadRecordDao == null) return 0;
		return uploadRecordDao.deleteByIds(ids);
	}
	
	/**
	 * Keeps, in input order, each file whose id and name match a completion record queried with 0.
	 * The result is empty when there is no completion store.
	 */
	public List<com.cn21.ecloud.analysis.bean.File> filterExistingFiles(List<com.cn21.ecloud.analysis.bean.File> files) {
		List<com.cn21.ecloud.analysis.bean.File> list = new ArrayList<com.cn21.ecloud.analysis.bean.File>();
		if (uploadRecordDao != null) {
			int count = files.size();
			for (int i=0;i<count;i++) {
				com.cn21.ecloud.analysis.bean.File file = files.get(i);
				CompletionRecord cRecord = uploadRecordDao.findCompletion(file.id, file.name, 0);
				if (cRecord != null) {
					list.add(file);
				}
			}
		}
		return list;
	}
	
	public void removeFiles(List<com.cn21.ecloud.analysis.bean.File> files) {
		if (uploadRecordDao != null) {
			uploadRecordDao.refreshCompletions(files, 0);
		}
	}
	
	/**
	 * Sets a static directory on DownloadContext, so it applies to every download context, not
	 * only to this manager.
	 */
	public void setStoragePath(String path) {
		DownloadContext.setDownloadDir(path);
	}
	
	/**
	 * An exception while reading ends the loop early and the records read so far are still
	 * returned; the cursor is always closed.
	 */
	public List<CompletionRecord> loadUploadRecords() {
		List<CompletionRecord> list = new ArrayList<CompletionRecord>();
		if (uploadRecordDao != null) {
			CompletionDao.CompletionCursor cursor = uploadRecordDao.queryAll();
			if (cursor != null) {
				try {
					while (cursor.hasNext()) {
						CompletionRecord record = cursor.readRecord();
						list.add(record);
					}
				} catch (Exception e) {
					CommonUtils.logException(e);
				} finally {
					cursor.close();
				}
			}
		}
		return list;
	}
}
