/*
 * Exports photos from the albums listed in settings to a cloud folder named 相册 under the device's
 * change-phone backup path. afterStepDone switches on the finished step's id: folder info, folder
 * delete, folder info again for the folder id, one local query per album, an upload-list step, and
 * then one upload per listed path. The album queries merge into localFileHashMap, which the
 * upload-list step receives. folderId, set in the third stage, is used for every upload.
 * prepareNewJob opens a SimpleDbHelper instance, and the instance is closed once the upload queue
 * drains.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.DeleteCloudFolderStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.UploadFileToCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.image.GetUploadListStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.image.QueryLocalPhotoFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.GetFolderInfoStep;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;

import java.util.ArrayList;
import java.util.HashMap;

public class ExportPhoto extends AbstractJob {
	String cloudPath;
	String folderName;

	/**
	 * Collects the map that each album query returns. Because putAll is used, a later album's
	 * entry replaces an earlier one with the same key.
	 */
	HashMap<String, String> localFileHashMap = new HashMap<String, String>();

	/**
	 * Counts finished upload steps, failed or not. It drives the message, the progress and the
	 * summary count.
	 */
	private int processedCount = 0;

	private static final int ID_GET_FOLDER_INFO = 1;
	private static final int ID_DELETE_CLOUD_FOLDER = 2;
	private static final int ID_CREATE_CLOUD_FOLDER = 3;
	private static final int ID_GET_LOCAL_FILES = 4;
	private static final int ID_UPLOAD_FILES = 5;
	private static final int ID_GET_UPLOAD_LIST = 6;

	long folderId;

	public ExportPhoto(String id) {
		super(id);
	}

	@Override
	protected void prepareNewJob() {
		cloudPath = "我的应用/手机备份/换机/" + Settings.getCustomedDeviceNameSetting();
		folderName = "相册";

		GetFolderInfoStep getFolderInfoStep = new GetFolderInfoStep(cloudPath,
				folderName);
		getFolderInfoStep.setId(ID_GET_FOLDER_INFO);
		incompletedSteps.add(getFolderInfoStep);

		// 打开db
		SimpleDbHelper.getInstance().open(ApiEnvironment.getAppContext());

	}

	@Override
	protected void afterStepDone(StepResult result) {
		switch (currentStep.getId()) {
		case ID_GET_FOLDER_INFO:
			// Step #1(获取云端备份位置)的后续处理
			if (result.isSuccess()) {
				jobStatus.setProgress(2D);
				Folder folderInfo = (Folder) result
						.getData("folder_info");
				// 删除云端文件夹
				DeleteCloudFolderStep deleteCloudFolderStep = new DeleteCloudFolderStep(
						folderInfo.id);
				deleteCloudFolderStep.setId(ID_DELETE_CLOUD_FOLDER);
				// add appends at the tail, unlike the upload steps, which go to the head.
				incompletedSteps.add(deleteCloudFolderStep);
			} else {
				jobStatus.markFailure();
			}
			break;

		case ID_DELETE_CLOUD_FOLDER:
			if (result.isSuccess()) {
				jobStatus.setProgress(4D);

				// 新建文件夹
				GetFolderInfoStep getFolderInfoStep = new GetFolderInfoStep(
						cloudPath, folderName);
				// A second GetFolderInfoStep for the same path and name. It has id 3, so its
				// result is the one that supplies folderId.
				getFolderInfoStep.setId(ID_CREATE_CLOUD_FOLDER);
				incompletedSteps.add(getFolderInfoStep);
			} else {
				jobStatus.markFailure();
			}
			break;
		case ID_CREATE_CLOUD_FOLDER:
			if (result.isSuccess()) {
				jobStatus.setProgress(6D);

				Folder folderInfo = (Folder) result
						.getData("folder_info");
				folderId = folderInfo.id;

				// Queues one query per configured album. Each query's result comes back to the
				// branch below, which waits for the queue to drain.
				for (String foldername : Settings.getPhotoAlbumSetting()) {
					// 查询相册中的本地照片
					QueryLocalPhotoFileStep step = new QueryLocalPhotoFileStep(
							foldername);
					step.setId(ID_GET_LOCAL_FILES);
					incompletedSteps.add(step);
				}
			} else {
				jobStatus.markFailure();
			}
			break;
		case ID_GET_LOCAL_FILES:
			// Runs for every album result, whether it succeeded or not; a failed query just adds
			// nothing to the map.
			jobStatus.setMessage("正在加密");
			jobStatus.setProgress(8D);
			if (result.isSuccess()) {
				HashMap<String, String> dataHash = (HashMap<String, String>) result.getData("data_local_hash");
				localFileHashMap.putAll(dataHash);
			}

			// An empty queue means this was the last album query, so the upload-list step is
			// queued only once, from the combined map.
			if (incompletedSteps.isEmpty()) {
				ArrayList<File> uploadList = new ArrayList<File>();

				GetUploadListStep step = new GetUploadListStep(uploadList,
						localFileHashMap);
				step.setId(ID_GET_UPLOAD_LIST);
				incompletedSteps.add(step);

				if (localFileHashMap.size() == 0) {
					jobStatus.markSuccess();
				}
			}

			break;
		case ID_UPLOAD_FILES:
			processedCount++;
			jobStatus.setMessage("正在上传 （" + processedCount + "/"
					+ jobStatus.getLocalCount() + "）");

			// Integer arithmetic maps the uploads onto 10 to 100. With 6 to upload, after 3 steps
			// the value is 10 + 270/6 = 55.
			int progress = 10 + (90 * processedCount) / jobStatus.getNeedUploadCount();
			jobStatus.setProgress(progress);

			if (result.isSuccess()) {
				jobStatus.increaseUploadSuccessCount();
				// The remote count follows processedCount, which also counts failed uploads, but
				// it is only set when an upload succeeds.
				jobStatus.setRemoteCount(processedCount);
			}

			// 上报每个文件上传的行为
			ReportHelper.reportActionPerFile(SubEvent.Action.ExportImage);
			// An empty queue after an upload step means every upload has run, so the summary
			// report and the database close happen once.
			if (incompletedSteps.isEmpty()) {
				// 上报最后上传的汇总情况
				ReportHelper.reportAction(SubEvent.Action.ExportImage, processedCount);

				SimpleDbHelper.getInstance().close();
			}
			break;
		case ID_GET_UPLOAD_LIST:
			jobStatus.setProgress(10D);
			if (result.isSuccess()) {
				ArrayList<String> uploadList = (ArrayList<String>) result
						.getData("uploadList");
				int uploadCount = (Integer) result.getData("uploadCount");
				// The local and need-upload counts both take uploadCount from the step result, not
				// the album totals.
				jobStatus.setLocalCount(uploadCount);
				
				jobStatus.setNeedUploadCount(uploadCount);

				for (String temp : uploadList) {
					UploadFileToCloudStep uploadStep = new UploadFileToCloudStep(
							folderId, temp);
					uploadStep.setId(ID_UPLOAD_FILES);
					// addFirst puts each upload at the head of the queue, so the list's last path
					// runs first.
					incompletedSteps.addFirst(uploadStep);
				}
				// An empty upload list finishes the job as a success with no upload steps queued.
				if(uploadList.size() == 0){
					jobStatus.markSuccess();
				}
			} else {
				jobStatus.markFailure();
			}
			break;
		}
	}
}
