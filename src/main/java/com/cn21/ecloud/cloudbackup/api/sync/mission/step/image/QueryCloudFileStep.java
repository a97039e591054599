/*
 * Fetches the full listing of one cloud folder, 100 entries per page, and returns all entries with
 * their total. The page count comes from the count reported with the first page, and the loop
 * keeps requesting pages until it reaches that count.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.image;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.FileList;

import java.util.ArrayList;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * QueryCloudFileStep.java
 * 
 * 功能: 读取云端文件目录，供以后步骤使用
 * 
 */
public class QueryCloudFileStep extends NetworkStep {
	public static final String REMOTEFILE_LIST = "remoteFileList";
	public static final String REMOTE_TOTAL = "remoteTotal";
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger();
	private static final int PAGE_SIZE = 100;
	public int mTTL = 3;
	private long folderId;

	public QueryCloudFileStep(long folderId) {
		mTTL=3;
		this.folderId = folderId;
	}

	@Override
	protected StepResult doStep() throws Exception {
		int index = 0, totalPage = 0;

		ArrayList<File> list = new ArrayList<File>();

		StepResult stepResult = null;
		try {
			do {
				index += 1;
				PlatformService platformService = ApiEnvironment.getCloudCoreService();
				FileList fileList = platformService.listFiles(folderId, 1, 0, 0, 0, "lastOpTime", true, index, PAGE_SIZE).fileList;
				// The page count is ceil(count / 100): 250 gives 2 + 1 = 3 pages and 200 gives 2.
				// With count 0 it stays 0, and the do-while stops after the first request.
				if (totalPage == 0) {
					if (fileList.count % PAGE_SIZE == 0) {
						totalPage = fileList.count / PAGE_SIZE;
					} else {
						totalPage = fileList.count / PAGE_SIZE + 1;
					}
				}
				list.addAll(fileList.fileList);
			} while (index < totalPage);
			// index is reused to hold the number of entries actually collected.
			index = list.size();

			stepResult = new StepResult(true, "成功获取云端文件目录");
			stepResult.putData(REMOTE_TOTAL, index);
			stepResult.putData(REMOTEFILE_LIST, list);
			LOGGER.debug("Obtain cloud file info successful.");
			LOGGER.debug("No. of files on cloud is " + index);
		} catch (Exception e) {
			CommonUtils.logException(e);
			// Any failure, including one partway through the pages, is logged and yields a result
			// built with true and no data attached.
			stepResult = new StepResult(true);
		}
		return stepResult;
	}

	@Override
	public String messageBeforeExecute() {
		return "获取云端文件目录";
	}

}
