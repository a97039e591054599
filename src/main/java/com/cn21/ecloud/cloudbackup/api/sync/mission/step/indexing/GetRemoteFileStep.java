/*
 * A network step that supplies a cloud file as a local File named name in the cache folder. When
 * caching is on and the cached copy already matches the expected md5, that copy is reused.
 * Otherwise the file is downloaded by id and checked again. The File is returned under DATA_FILE.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.io.File;
import java.io.FileOutputStream;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class GetRemoteFileStep extends NetworkStep {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger();

	public static final String DATA_FILE = "returned_file";
	
	/**
	 * The Long id is unboxed into a long field, so a null id throws NullPointerException here.
	 */
	public GetRemoteFileStep(String name, Long id, String ifHash, boolean isCaching, String fullcPath) {
		this.name = name;
		this.id = id;
		this.md5 = ifHash;
		this.caching = isCaching;
		this.cachFolderPath = fullcPath;
	}

	long id;
	String name;
	String md5;
	String cachFolderPath;
	boolean caching;
	@Override
	protected StepResult doStep() throws Exception {
		
		LOGGER.debug("Getting remote files");
		String filePath = cachFolderPath + File.separator + name;
		File file = new File(filePath);
		// When caching is off, the md5 check on an existing file is skipped and a download always
		// happens.
		if (!caching || !IndexingUtils.validateFileWithMd5(file, md5)) {
			LOGGER.debug("Caching failed, download from server.");
			// Opening the stream truncates any old copy before the download writes into it.
			FileOutputStream fos = new FileOutputStream(file);
			String fileDownloadUrl = ApiEnvironment.getCloudCoreService().getFileDownloadUrl(id);
			ApiEnvironment.getCloudDownloadService().download(fileDownloadUrl, 0L, 0L, fos, null);
			fos.flush();
			fos.close();
			// The downloaded bytes must match md5, or the step fails and returns no file.
			if (!IndexingUtils.validateFileWithMd5(file, md5)) {
				return new StepResult(false, "获取文件失败");
			} 
		}
		LOGGER.debug("Caching successful.");
		StepResult stepResult = new StepResult(true, "成功获取远程文件");
		stepResult.putData(DATA_FILE, file);
		return stepResult;
	}

	@Override
	public String messageBeforeExecute() {
		return "获取云端文件";
	}

}
