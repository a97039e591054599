/*
 * Lists the files directly inside one directory that still need backing up, keeping only photo
 * extensions, plus video extensions when video backup is enabled. Unless the SimpleDbHelper store
 * reports a new database, each file's backed status is looked up. Files with a positive status are
 * left out, and those with status 2 are also counted. The result maps each remaining absolute path
 * to null.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.image;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * QueryLocalPhotoFileStep.java
 * 
 * 功能: 读取图片文件目录，供以后步骤使用
 * 
 */
public class QueryLocalPhotoFileStep extends Step {
	public static final String DATA_LOCAL_HASH = "data_local_hash";
	public static final String DATA_INSECURE_FILE = "data_insecure_file";

	private static final long serialVersionUID = 1L;

	public int mTTL=3;
	public String absolutePath;

	public QueryLocalPhotoFileStep(String absolutePath) {

		this.absolutePath = absolutePath;
	}

	@Override
	protected StepResult doStep() throws Exception {
		mTTL--;
		int insecureFileCount = 0;

		String absolutePath = this.absolutePath;
		File file = new File(absolutePath);
		// A missing directory is created; if creation fails or its listing cannot be read, the
		// step returns a failed result.
		if (!file.isDirectory()) {
			if (!file.mkdirs()) {
				return new StepResult(false, "加密数据失败");
			}
		}

		HashMap<String, String> local = new HashMap<String, String>();
		File[] files = file.listFiles();
		if (files == null) {
			return new StepResult(false, "加密数据失败");
		}

		boolean isNewDb = SimpleDbHelper.getInstance().isNewDb("1");

		ArrayList<String> suffixes = new ArrayList<String>();
		for (String suffix : ApiConstants.DEFAULT_PHOTO_EXTENSIONS) {
			suffixes.add(suffix);
		}
		if (Settings.getBackupVedioSetting()) {
			for (String suffix : ApiConstants.DEFAULT_VEDIO_EXTENSIONS) {
				suffixes.add(suffix);
			}
		}
		for (File eachFile : files) {
			if (eachFile == null || !eachFile.isFile())
				continue;
			// 仅仅支持制定的扩展名的文件同步
			boolean isLegal = suffixes.contains(FileUtils.getFileExtensionName(eachFile.getName()));
			if (!isLegal) {
				continue;
			}

			// For a new database every matching file is kept without a lookup.
			if (!isNewDb) {
				int isBacked = SimpleDbHelper.getInstance().isFileBacked(eachFile.getAbsolutePath(), null);
				if (isBacked == 2) {
					insecureFileCount++;
				}
				if (isBacked > 0) {
					continue;
				}
			}
			// Only the path is recorded; its hash value is left null.
			local.put(eachFile.getAbsolutePath(), null);
		}
		StepResult sr;
		if (local.size() > 0) {
			sr = new StepResult(true, "正在加密数据");
		} else {
			sr = new StepResult(true, "个人文件之前都已经成功备份");
		}
		sr.putData(DATA_LOCAL_HASH, local);
		// The insecure count is attached only when positive, so a reader sees no entry rather than
		// zero.
		if (insecureFileCount > 0) {
			sr.putData(DATA_INSECURE_FILE, insecureFileCount);
		}
		return sr;
	}

	@Override
	public String messageBeforeExecute() {
		return "获取本地文件目录";
	}

}
