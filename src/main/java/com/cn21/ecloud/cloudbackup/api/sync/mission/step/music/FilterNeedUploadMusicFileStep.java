package com.cn21.ecloud.cloudbackup.api.sync.mission.step.music;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 筛选需要上传的音乐：本地音乐中文件名在云端音乐目录里找不到的
 * 
 * 输入：云端音乐目录ID、本地音乐文件列表
 * 输出：需要上传的音乐文件列表（List&lt;File&gt;）、云端音乐文件数
 */
public class FilterNeedUploadMusicFileStep extends NetworkStep {

	private static final long serialVersionUID = 1L;

	public static final String DATA_NEED_UPLOAD_MUSIC_FILES = "needUploadMusicFiles";
	public static final String DATA_REMOTE_MUSIC_FILES_COUNT = "remoteMusicFilesCount";

	private Long cloudFolderId;
	private List<File> localMusicFiles;

	public FilterNeedUploadMusicFileStep(Long cloudFolderId, List<File> localMusicFiles) {
		this.cloudFolderId = cloudFolderId;
		this.localMusicFiles = localMusicFiles;
	}

	@Override
	protected StepResult doStep() throws Exception {
		PlatformService platformService = ApiEnvironment.getCloudCoreService();
		ListFiles cloudFiles = platformService.listFiles(cloudFolderId, 1, 0, 0, 0, "lastOpTime", true, 1, 65535);

		Set<String> remoteNames = new HashSet<String>();
		int remoteCount = 0;
		if (cloudFiles != null && cloudFiles.fileList != null && cloudFiles.fileList.fileList != null) {
			for (com.cn21.sdk.ecloud.netapi.bean.File remoteFile : cloudFiles.fileList.fileList) {
				remoteNames.add(remoteFile.name);
			}
			remoteCount = cloudFiles.fileList.fileList.size();
		}

		List<File> needUploadMusicFiles = new ArrayList<File>();
		for (File localFile : localMusicFiles) {
			if (!remoteNames.contains(localFile.getName())) {
				needUploadMusicFiles.add(localFile);
			}
		}

		StepResult result = new StepResult(true, "比较云端和本地音乐完成");
		result.putData(DATA_NEED_UPLOAD_MUSIC_FILES, needUploadMusicFiles);
		result.putData(DATA_REMOTE_MUSIC_FILES_COUNT, remoteCount);
		return result;
	}

	@Override
	public String messageBeforeExecute() {
		return "比较云端和本地音乐";
	}
}
