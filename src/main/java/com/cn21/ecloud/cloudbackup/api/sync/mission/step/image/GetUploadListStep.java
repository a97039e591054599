/*
 * Builds the list of local photo and video files still to be uploaded, comparing each against the
 * cloud listing passed to the constructor. The constructor indexes the cloud files by id into
 * name, MD5 and date maps. doStep takes each local path whose hash is known and whose extension is
 * allowed, then searches all cloud entries for one with an equal file name and MD5. A local file
 * already on the cloud gets a record in SimpleDbHelper; otherwise its path is queued. The result
 * holds the upload count, the path list and the number of eligible local files.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.image;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;
import com.cn21.sdk.ecloud.netapi.bean.File;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * GetUploadListStep
 * 
 * 获得需要上传的文件,目前同步的文件只为照片和视频文件
 * 云端已存在的文件会向配置匹配表中添加记录
 * 
 */
public class GetUploadListStep extends Step {
	public static final String UPLOAD_COUNT = "uploadCount";
	public static final String UPLOAD_LIST = "uploadList";
	public static final String LOCAL_TOTAL = "localTotal";
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger();

	public int mTTL=3;
	private HashMap<String, String> localFileHashMap;
	private HashMap<Long, String> md5HashMap;
	private HashMap<Long, String> nameHashMap;
	private HashMap<Long, String> dateHashMap;
	private ArrayList<Long> idList;

	public GetUploadListStep(ArrayList<File> cloudFileList, HashMap<String, String> localFileHashMap) {
		this.localFileHashMap = localFileHashMap;
		md5HashMap = new HashMap<Long, String>();
		nameHashMap = new HashMap<Long, String>();
		dateHashMap = new HashMap<Long, String>();
		idList = new ArrayList<Long>();

		for (File file : cloudFileList) {
			idList.add(file.id);
			md5HashMap.put(file.id, file.md5);
			nameHashMap.put(file.id, file.name);
			dateHashMap.put(file.id, file.createDate);
		}
	}
	/**
	 * Writes a record for a local file already found in the cloud; the host value is the constant
	 * "1".
	 */
	private void addToDb(String name, String absolutePath, String md5) {
		// 写配置数据库
		String hostname = "1";
		if (!TextUtils.isEmpty(hostname)) {
			LOGGER.info("Add To SimpleDb(" + name + ", " + hostname + ", " + absolutePath + ", " + md5 + ", true);");
			SimpleDbHelper.getInstance().add(name, hostname, absolutePath, md5, true);
		}
	}

	@Override
	protected StepResult doStep() throws Exception {
		mTTL--;
		ArrayList<String> uploadListHashMap = new ArrayList<String>();
		ArrayList<String> suffixes = new ArrayList<String>();
		// Photo extensions are always accepted; video extensions are added only when the video
		// backup setting is on.
		for (String suffix : ApiConstants.DEFAULT_PHOTO_EXTENSIONS) {
			suffixes.add(suffix);
		}
		if (Settings.getBackupVedioSetting()) {
			for (String suffix : ApiConstants.DEFAULT_VEDIO_EXTENSIONS) {
				suffixes.add(suffix);
			}
		}
		int upLoadCount = 0, compareCount = 0, localTotal = 0;
		Iterator<String> iterator = localFileHashMap.keySet().iterator();
		while (iterator.hasNext()) {
			String absolutePath = iterator.next();
			String name = FileUtils.getFileName(absolutePath);
			String hashStr = localFileHashMap.get(absolutePath);
			// A local entry with a null hash or another extension is skipped and does not count
			// toward localTotal.
			if (hashStr != null && suffixes.contains(FileUtils.getFileExtensionName(absolutePath)))
				localTotal += 1;
			else
				continue;
			Iterator<Long> i = idList.iterator();
			compareCount = 0;
			while (i.hasNext()) {
				long fileId = i.next();
				String fileName = nameHashMap.get(fileId);
				String fileMd5 = md5HashMap.get(fileId);
				if (fileName == null || fileMd5 == null) {
					// 防止因为这两个变量出现错误
					continue;
				}
				// Every cloud entry is checked with no early exit, so the cost is local count
				// times cloud count; any entry with an equal name and a case-insensitively equal
				// MD5 sets compareCount to 1.
				compareCount |= (FileUtils.compareFileName(name, fileName) && hashStr.equalsIgnoreCase(fileMd5)) ? 1
						: 0;
			}

			if (compareCount != 0) {
				addToDb(name, absolutePath, hashStr);
			} else {
				uploadListHashMap.add(absolutePath);
				upLoadCount += 1;
			}
		}
		StepResult sr = new StepResult(true, "正在备份" + upLoadCount + "张相片等待备份");
		sr.putData(UPLOAD_COUNT, upLoadCount);
		sr.putData(UPLOAD_LIST, uploadListHashMap);
		sr.putData(LOCAL_TOTAL, localTotal);
		LOGGER.debug("Upload list generated.");
		LOGGER.debug("No. of files to upload is " + upLoadCount);
		return sr;
	}

	@Override
	public String messageBeforeExecute() {
		return "生成上传文件列表";
	}

}
