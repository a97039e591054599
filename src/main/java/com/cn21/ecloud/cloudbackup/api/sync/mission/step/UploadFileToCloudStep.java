/*
 * Uploads one local file into a cloud folder and reports the outcome. doStep hashes the file with
 * MD5 and asks the core service for an upload id, optionally naming a cloud file to overwrite. It
 * then streams the file through the upload service while UploadObserver writes progress and speed
 * to stepStatus. Some service errors mark the file as insecure instead of failing the step; other
 * errors are reported as a failed user action and rethrown. When a fileType is set, the file is
 * also recorded in SimpleDbHelper and posted as a BackedFile event.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.BackedFile;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.UploadService;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;

import java.io.File;

public class UploadFileToCloudStep extends NetworkStep{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Result key that is present, with the value 1, only when the upload ends with the file marked
	 * insecure.
	 */
	public static final String DATA_INSECURE = "data_insecure";
	
	protected String localFilePath;
	protected long cloudFolderId;
	protected String fileType = null;
	
	private Long overwriteCloudFileId;
	
	/**
	 * The value -1 means no upload id exists yet. Once created, the id is kept, so running doStep
	 * again on the same instance reuses it instead of creating another upload file.
	 */
	private long uploadFileId = -1;

	public UploadFileToCloudStep(long cloudFolderId, String localFilePath) {
		this.cloudFolderId = cloudFolderId;
		this.localFilePath = localFilePath;
		stepStatus.setFileName(localFilePath);
	}
	
	public UploadFileToCloudStep(long cloudFolderId, String localFilePath, Long overwriteCloudFileId){
		this(cloudFolderId, localFilePath);
		this.overwriteCloudFileId = overwriteCloudFileId;
		stepStatus.setFileName(localFilePath);
	}
	
	/**
	 * This constructor leaves overwriteCloudFileId null, so uploads made through it name no cloud
	 * file to overwrite.
	 */
	public UploadFileToCloudStep(long cloudFolderId, String localFilePath, String fileType) {
		this.cloudFolderId = cloudFolderId;
		this.localFilePath = localFilePath;
		this.fileType = fileType;
		stepStatus.setFileName(localFilePath);
	}

	@Override
	protected StepResult doStep() throws Exception {
		UploadService cloudStorageService = ApiEnvironment.getCloudUploadService();
		PlatformService cloudCoreService = ApiEnvironment.getCloudCoreService();
		File uploadFile = new File(localFilePath);
				
		stepStatus.setContentSize(uploadFile.length());
		// The MD5 is computed once and used by the create call, the upload call and the local
		// record.
		String md5 = HashUtils.toHexString(HashUtils.getMd5Hash(uploadFile));
		boolean isFileSecure = false;
		
		try {
			if(uploadFileId == -1){
				uploadFileId = cloudCoreService.createUploadFile(cloudFolderId, overwriteCloudFileId, uploadFile.getName(),
						uploadFile.length(), md5, uploadFile.lastModified(), uploadFile.getAbsolutePath(), 2,1).uploadFileId;
			}
			cloudStorageService.uploadFile(uploadFileId, uploadFile, md5, 2,new UploadObserver());
			isFileSecure = true;
		}catch (ECloudResponseException e) {
			// reasons 27 and 28 mark the file as insecure; reason 2 still counts as an uploaded, secure file
			if (e.getReason() == 27 || e.getReason() == 28) {
				isFileSecure = false;
			}
			else if(e.getReason() == 2){
				isFileSecure = true;
			}else{
				// Each path that rethrows reports a failed upload first, so the success report
				// further down is reached only on completion or on one of the handled reasons.
				sendUserAction(false);
				throw e;
			}
		}catch (Exception e) {
			sendUserAction(false);
			throw e;
		}
		
		// Only typed uploads are recorded and announced; with a null or empty fileType this block
		// is skipped.
		if(!TextUtils.isEmpty(fileType)){
			SimpleDbHelper.getInstance().add(uploadFile.getName(), fileType, uploadFile.getAbsolutePath(), md5, isFileSecure );
			BackedFile backedFile = new BackedFile();
			backedFile.setName(uploadFile.getName());
			backedFile.setType(fileType);
			backedFile.setFilePath(uploadFile.getAbsolutePath());
			backedFile.setFileHash(md5);
			backedFile.setSecure(isFileSecure);
			ReportHelper.sendEventBus(backedFile);
		}
		
		sendUserAction(true);

		StepResult stepResult = new StepResult(true, "上传文件到云端成功");
		
		if(!isFileSecure){
			stepResult.putData(DATA_INSECURE, 1);
		}
		return stepResult;
	}
	
	protected void sendUserAction(boolean isSuccess){
		ReportHelper.sendCommonUploadUserAction(isSuccess,uploadFileId, localFilePath, null);
	}
		
	protected class UploadObserver implements UploadService.UploadObserver{
		/**
		 * This is the state from the previous progress update. The timestamp starts when the
		 * observer is created, which is at the upload call.
		 */
		long lastCompletedBytes = 0;
		long lastTimeStamp = System.currentTimeMillis();
		
		@Override
		public void onPreparing(UploadService cloudStorageService) {}
		
		@Override
		public void onProgress(UploadService cloudStorageService,
				long completedBytes) {
			long currentTime = System.currentTimeMillis();
			// Updates happen at most once every 10 ms. Speed is the byte delta times 8 divided by
			// the elapsed milliseconds, which gives kilobits per second: for example, 50,000 bytes
			// over 200 ms gives 400000/200 = 2000. A negative delta is clamped to 0.
			if(currentTime - lastTimeStamp > 10 && lastTimeStamp > 0){
				float code=(completedBytes - lastCompletedBytes)*8.0F;
				float code2=currentTime - lastTimeStamp;
				double speed=code/code2;
				speed = speed>=0? speed:0;
				stepStatus.setSpeed((float) speed);
				stepStatus.setCompletedSize(completedBytes);
				lastCompletedBytes = completedBytes;
				lastTimeStamp = currentTime;
			}
		}
		
		@Override
		public void onCommitFile(UploadService cloudStorageService) {
			
		}
	}

	@Override
	protected StepResult onException(Exception e) {
		CommonUtils.logException(e);
		return super.onException(e);
	}

	public long getCloudFolderId() {
		return cloudFolderId;
	}
	
	public String getFileType() {
		return fileType;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}
	
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
}
