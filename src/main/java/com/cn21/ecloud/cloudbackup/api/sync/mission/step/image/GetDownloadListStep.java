/*
 * Decides which cloud files must be downloaded by checking each one against local files given as a
 * path-to-MD5 map. The constructor splits the cloud list into per-id maps of name, MD5 and
 * creation date, with an id list that keeps the cloud order. doStep walks those ids and drops
 * incomplete entries. When the month restore setting is on, it also drops files older than 30
 * days. It keeps the files no local entry matches by name and hash, returning their count and an
 * id-to-name map.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.image;

import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.sdk.ecloud.netapi.bean.File;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class GetDownloadListStep extends Step {
	public static final String DOWNLOAD_COUNT = "downloadCount";
	public static final String DOWNLOAD_LIST = "downloadList";
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger();

	private HashMap<String, String> localFileHashMap;
	private HashMap<Long, String> md5HashMap;
	private HashMap<Long, String> nameHashMap;
	private HashMap<Long, String> dateHashMap;
	private ArrayList<Long> idList;
	/**
	 * Starts at 3 and is decremented once per doStep call.
	 */
	public int mTTL;

	public GetDownloadListStep(ArrayList<File> cloudFileList, HashMap<String, String> localFileHashMap) {
		this.localFileHashMap = localFileHashMap;
		mTTL = 3;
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

	@Override
	protected StepResult doStep() throws Exception {
		mTTL--;
		HashMap<Long, String> downloadListHashMap = new HashMap<Long, String>();
		int downLoadCount = 0, compareResult;
		Iterator<Long> i = idList.iterator();
		while (i.hasNext()) {
			long fileId = i.next();
			String fileName = nameHashMap.get(fileId);
			String fileMd5 = md5HashMap.get(fileId);
			String crateDate = dateHashMap.get(fileId);
			// A cloud entry with a null name, MD5 or date is skipped, so it is neither downloaded
			// nor counted.
			if (fileName == null || fileMd5 == null || crateDate == null) {
				// 防止因为这三个变量出现错误
				continue;
			}
			if (Settings.getRestoreMonthSetting()) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse(crateDate);
				Date cur = new Date();
				// 30L forces long arithmetic, since 30 days is 2,592,000,000 ms and would overflow
				// an int. A file created 31 days ago is skipped; a date not in yyyy-MM-dd HH:mm:ss
				// form makes parse throw out of doStep.
				if ((cur.getTime() - date.getTime()) > (30L * 24 * 3600 * 1000)) {
					continue;
				}
			}

			Iterator<String> iterator = localFileHashMap.keySet().iterator();
			compareResult = 0;
			while (iterator.hasNext()) {
				String absolutePath = iterator.next();
				String hashStrLocal = localFileHashMap.get(absolutePath);
				// OR-accumulates over every local entry, so one path with an equal file name and a
				// case-insensitively equal hash marks the cloud file as present; a null local hash
				// never matches.
				compareResult |= (FileUtils.compareFileName(FileUtils.getFileName(absolutePath), fileName) && fileMd5.equalsIgnoreCase(hashStrLocal)) ? 1 : 0;
			}
			if (compareResult == 0) {
				downLoadCount += 1;
				downloadListHashMap.put(fileId, fileName);
			}
		}
		StepResult sr = new StepResult(true, "下载文件列表生成完成");
		sr.putData(DOWNLOAD_COUNT, downLoadCount);
		sr.putData(DOWNLOAD_LIST, downloadListHashMap);
		LOGGER.debug("Obtain cloud file info successful.");
		LOGGER.debug("No. of files to download is " + downLoadCount);
		return sr;
	}

	@Override
	public String messageBeforeExecute() {
		return "生成下载文件列表";
	}

}
