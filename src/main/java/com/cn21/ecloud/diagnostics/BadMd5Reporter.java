/*
 * Sends a download's file id, name, length, hash and transfer error code to the platform service's
 * reportBadMd5 call on a background thread. start copies these values out of the task's
 * DownloadContext into fields, stamps both dates with the current time, and hands this object to a
 * ReportBadMd5Task. That task runs on a fresh single-thread executor and calls reportToServer,
 * which reads the fields, so start must fill them first.
 */
package com.cn21.ecloud.diagnostics;

import com.cn21.transfer.Transfer;
import com.cn21.common.util.AsyncJob;
import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.FileUploader;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.transfer.DownloadContext;
import com.cn21.ecloud.transfer.error.TransferException;
import com.cn21.ecloud.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;

public class BadMd5Reporter {
	
	private DownloadContext task;
	
	private long fileId;
	private String fileName;
	private long size;
	private String md5;
	private String createDate;
	private String updateDate;
	private int uploadType;
	
	/**
	 * Returns true only when reportBadMd5 returns without throwing. Any exception is logged and
	 * gives false. The finally block releases both service objects to ApiFactory on either path.
	 */
	final boolean reportToServer() {
		ApiSession apiSession = SessionHolder.getInstance().getSession();
		PlatformService2 platformService = ApiFactory.getInstance().createPlatformService(apiSession);
		FileUploader fileUploader = ApiFactory.getInstance().createFileUploader(apiSession);
		try {
			platformService.reportBadMd5(fileId, fileName, md5, size, createDate, updateDate, uploadType);
			return true;
		}
		catch (Exception e) {
			CommonUtils.logException(e);
		}
		finally {
			if(platformService != null)
				ApiFactory.getInstance().releasePlatformService(platformService);
			if(fileUploader != null)
				ApiFactory.getInstance().releaseFileUploader(fileUploader);
		}
		return false;
	}

	public void start(Transfer.TaskState task, TransferException error) {
		// The task's context must be a DownloadContext, or this cast throws ClassCastException
		// before anything is reported.
		this.task = (DownloadContext) task.context;
		this.fileId = this.task.getFileId();
		this.fileName = this.task.getTaskName();
		this.size = this.task.getContentLength();
		this.md5 = this.task.getFileHash();
		// Create date and update date both get the current local time in this pattern, so the two
		// strings are equal apart from a second boundary between the two format calls.
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.createDate = dateFormater.format(new Date());
		this.updateDate = dateFormater.format(new Date());
		// The transfer error code is sent in the uploadType slot of the report.
		this.uploadType = error.getErrorCode();
		AsyncJob<Void, Void, Boolean> reportTask = new ReportBadMd5Task(this);
		ExecutorService executor = ThreadPools.newExecutor(1, "reportBadMd5");
		reportTask.executeOnExecutor(executor);
		// shutdown still lets the job submitted above run. The pool takes no new work, so its
		// thread can end once the report is done.
		executor.shutdown();
	}

}
