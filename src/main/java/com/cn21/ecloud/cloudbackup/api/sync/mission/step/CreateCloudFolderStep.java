/*
 * Gets the id of a named folder under a parent cloud folder, optionally at a relative path, by
 * asking CloudFolderCache.getFolderInfo. It reports that id under RESULT_CREATED_FOLDER_ID, and a
 * null answer from the cache turns into a failed result.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import com.cn21.ecloud.cloudbackup.api.data.CloudFolderCache;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.sdk.ecloud.netapi.bean.Folder;

import java.util.HashMap;
import java.util.Map;

/**
 * 在云端创建目录
 * 
 */
public class CreateCloudFolderStep extends NetworkStep {

	private static final long serialVersionUID = 1L;
	private static final Map<String, Long> M_CACHED_FOLDER_ID = new HashMap<String, Long>();

	public static final String RESULT_CREATED_FOLDER_ID = "createdFolderId";

	private long cloudFolderId;
	private String cloudFolderName;
	private String relativePath;

	public CreateCloudFolderStep(long cloudFolderId, String cloudFolderName) {
		// The two-argument form passes a null relative path through to the cache lookup.
		this(cloudFolderId, null, cloudFolderName);
	}

	public CreateCloudFolderStep(long cloudFolderId, String relativePath, String cloudFolderName) {
		this.cloudFolderId = cloudFolderId;
		this.relativePath = relativePath;
		this.cloudFolderName = cloudFolderName;
	}

	/**
	 * The failure text depends on the session: with no cloud session the user is told to log in
	 * again, and otherwise a generic folder-creation failure is reported.
	 */
	private String getErrorMessage() {
		if (ApiEnvironment.getCloudSession() == null) {
			return "备份平台登陆失败，请重新登陆";
		}
		return "在云端创建文件夹失败";
	}

	@Override
	protected StepResult doStep() throws Exception {
		// A missing core service gives a failed result instead of an exception, and the cache is
		// not consulted.
		if (ApiEnvironment.getCloudCoreService() == null) {
			return new StepResult(false, getErrorMessage());
		}
		CloudFolderCache cache = CloudFolderCache.getInstance();
		Folder folder = cache.getFolderInfo(cloudFolderId, relativePath, cloudFolderName);
		if (folder == null) {
			return new StepResult(false, getErrorMessage());
		}

		StepResult result = new StepResult(true, "在云端创建文件夹成功");
		result.putData(RESULT_CREATED_FOLDER_ID, folder.id);
		return result;
	}

	public long getCloudFolderId() {
		return cloudFolderId;
	}

	public String getCloudFolderName() {
		return cloudFolderName;
	}

	public String getRelativePath() {
		return relativePath;
	}
}
