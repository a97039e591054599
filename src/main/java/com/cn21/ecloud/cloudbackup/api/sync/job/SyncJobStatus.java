package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.sync.mission.StepStatus;

/**
 * 同步作业的状态：在作业状态之上记录本地/云端条数、需上传/下载的条数、成功条数、
 * 不安全文件数以及当前步骤的状态
 */
public class SyncJobStatus extends JobStatus {

	private static final long serialVersionUID = 1L;

	/** 本地条数 */
	private int localCount;
	/** 云端条数 */
	private int remoteCount;
	/** 需要下载（写入本地）的条数 */
	private int needDownloadCount;
	/** 需要上传的条数 */
	private int needUploadCount;
	private int uploadSuccessCount;
	private int downloadSuccessCount;
	/** 不安全的文件数 */
	private int insecureFileCount;
	/** 当前执行步骤的状态 */
	private StepStatus currStepStatus;

	public SyncJobStatus(String jobName) {
		super(jobName);
	}

	public int getLocalCount() {
		return localCount;
	}

	public void setLocalCount(int localCount) {
		this.localCount = localCount;
	}

	public int getRemoteCount() {
		return remoteCount;
	}

	public void setRemoteCount(int remoteCount) {
		this.remoteCount = remoteCount;
	}

	public int getNeedDownloadCount() {
		return needDownloadCount;
	}

	public void setNeedDownloadCount(int needDownloadCount) {
		this.needDownloadCount = needDownloadCount;
	}

	public int getNeedUploadCount() {
		return needUploadCount;
	}

	public void setNeedUploadCount(int needUploadCount) {
		this.needUploadCount = needUploadCount;
	}

	public int getUploadSuccessCount() {
		return uploadSuccessCount;
	}

	public void setUploadSuccessCount(int uploadSuccessCount) {
		this.uploadSuccessCount = uploadSuccessCount;
	}

	public synchronized void increaseUploadSuccessCount() {
		uploadSuccessCount++;
	}

	public int getDownloadSuccessCount() {
		return downloadSuccessCount;
	}

	public void setDownloadSuccessCount(int downloadSuccessCount) {
		this.downloadSuccessCount = downloadSuccessCount;
	}

	public synchronized void increaseDownloadSuccessCount() {
		downloadSuccessCount++;
	}

	public int getInsecureFileCount() {
		return insecureFileCount;
	}

	public void setInsecureFileCount(int insecureFileCount) {
		this.insecureFileCount = insecureFileCount;
	}

	public void setCurrStepStatus(StepStatus currStepStatus) {
		this.currStepStatus = currStepStatus;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SyncJobStatus [jobName=").append(jobName).append(", progress=").append(progress)
				.append(", result=").append(result).append(", message=").append(message)
				.append(", localMessage=").append(localMessage).append(", localCount=").append(localCount)
				.append(", remoteCount=").append(remoteCount).append(", needUploadCount=").append(needUploadCount)
				.append(", needDownloadCount=").append(needDownloadCount).append(", uploadSuccessCount=")
				.append(uploadSuccessCount).append(", downloadSuccessCount=").append(downloadSuccessCount)
				.append(", insecureFileCount=").append(insecureFileCount).append(", currStepStatus=")
				.append(currStepStatus).append("]");
		return builder.toString();
	}
}
