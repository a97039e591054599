/*
 * Finds the files in a cloud folder that have no identical copy in a local folder. It lists both
 * folders and, for each cloud file, searches the local files for one with a matching name and the
 * same MD5. Unmatched cloud files form the result list, which is reported with the cloud and local
 * file counts. Local MD5s are computed lazily and at most once per local file.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取云端文件夹新增的文件，与本地文件夹的文件比较
 * 
 * 
 */
public class GetCloudFolderAdditionalFilesStep extends NetworkStep {
	private static final long serialVersionUID = 1L;

	public static final String RESULT_CLOUD_ADDITIONAL_FILES = "cloudAdditionalFiles";
	public static final String RESULT_CLOUD_FILES_COUNT = "cloudFilesCount";
	public static final String RESULT_LOCAL_FILES_COUNT = "localFilesCount";

	private Long cloudFolderId;
	private String localFolderPath;

	public GetCloudFolderAdditionalFilesStep(Long cloudFolderId, String localFolderPath) {
		this.cloudFolderId = cloudFolderId;
		this.localFolderPath = localFolderPath;
	}

	/**
	 * extensions 参数未使用
	 */
	public GetCloudFolderAdditionalFilesStep(Long cloudFolderId, String localFolderPath,
			String[] extensions) {
		this(cloudFolderId, localFolderPath);
	}

	/**
	 * Accepts every name, so neither the cloud list nor the local list is filtered by it.
	 */
	final boolean checkFileExtension(String file) {
        return true;
	}

	@Override
	protected StepResult doStep() throws Exception {
		PlatformService service = ApiEnvironment.getCloudCoreService();
		ListFiles listFiles = service.listFiles(cloudFolderId, 1, 0, 0, 0, "lastOpTime", true, 1, 65535);
		// Removes entries in place through the iterator, so the counts and comparisons below see
		// only what remains after filtering.
		Iterator<File> iterator = listFiles.fileList.fileList.iterator();
		while (iterator.hasNext()) {
			if (!checkFileExtension(iterator.next().name)) {
				iterator.remove();
			}
		}

		String localFolderPath = this.localFolderPath;
		java.io.File localFolder = new java.io.File(localFolderPath);
		java.io.File[] localFiles = localFolder.listFiles(new FileFilter() {
			@Override
			public boolean accept(java.io.File pathname) {
				return checkFileExtension(pathname.getName());
			}
		});

		List<File> cloudAdditionalFiles = new ArrayList<File>();
		// A missing or unreadable folder makes listFiles return null; in that case, or when the
		// folder is empty, every cloud file counts as additional.
		if (localFiles == null || localFiles.length == 0) {
			for (File file : listFiles.fileList.fileList) {
				cloudAdditionalFiles.add(file);
			}
		} else {
			int localFilesCount = localFiles.length;
			// Holds the MD5 hex for each local file by index, filled lazily; null means that file
			// has not been hashed yet.
			String[] localFileMD5s = new String[localFilesCount];

			for (File cloudFile : listFiles.fileList.fileList) {
				boolean added = false;
				for (int i = 0; i < localFilesCount; i++) {
					java.io.File localFile = localFiles[i];
					// A name match alone is not enough: the content hash must also equal the cloud
					// md5, and a later local file with a matching name may still be tried.
					if (FileUtils.compareFileName(localFile.getName(), cloudFile.name)) {
						if (localFileMD5s[i] == null) {
							localFileMD5s[i] = HashUtils.toHexString(
									HashUtils.getMd5Hash(localFile), true);
						}
						// Example: cloud a.jpg (md5 X) and b.jpg (md5 Y) against a local a.jpg
						// hashing to X give additional [b.jpg]; if the local a.jpg hashed to Z,
						// both would be additional.
						if (localFileMD5s[i].equals(cloudFile.md5)) {
							added = true;
							break;
						}
					}
				}
				if (!added) {
					cloudAdditionalFiles.add(cloudFile);
				}
			}
		}

		StepResult result = new StepResult(true, "比较云端和本地文件完成");
		result.putData(RESULT_CLOUD_ADDITIONAL_FILES, cloudAdditionalFiles);
		// Counted after the extension filter has run.
		result.putData(RESULT_CLOUD_FILES_COUNT, listFiles.fileList.fileList.size());
		// A null local listing reports 0, matching the empty case above.
		if (localFiles == null) {
			result.putData(RESULT_LOCAL_FILES_COUNT, 0);
		} else {
			result.putData(RESULT_LOCAL_FILES_COUNT, localFiles.length);
		}
		return result;
	}
}
