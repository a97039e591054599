/*
 * Lists a cloud folder page by page, 100 entries per request, sorted by "lastOpTime". Only the
 * file entries of each page are collected, and the whole list is returned under
 * DATA_REMOTEFILE_LIST.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.FileList;

import java.util.ArrayList;

public class ListCloudFileStep extends NetworkStep {	
	private static final long serialVersionUID = 1L;
	private long folderId;
	public static final String DATA_REMOTEFILE_LIST = "remote_file_List";
	private static final int PAGE_SIZE = 100;
	
	public ListCloudFileStep(long folderId) {
		this.folderId = folderId;
	}

	@Override
	protected StepResult doStep() throws Exception {
		ArrayList<File> wholeFileList = new ArrayList<File>();
		// 下标从1开始
		int pageIndex = 0;
		do {
			pageIndex++;
			FileList fileList = ApiEnvironment.getCloudCoreService().listFiles(folderId, 1, 0, 0, 0, "lastOpTime", true, pageIndex, PAGE_SIZE).fileList;
			wholeFileList.addAll(fileList.fileList);
			// A page whose count equals PAGE_SIZE triggers another request, and any other count
			// ends the loop. For example, counts of 100, 100 and 37 mean three requests.
			if (fileList.count == PAGE_SIZE) {
				// 记录条数等于分页容量说明可能还有下一页
			} else {
				break;
			}
		} while (true);
		StepResult result = new StepResult(true, "成功获取云端文件目录");
		result.putData(DATA_REMOTEFILE_LIST, wholeFileList);
		return result;
	}

	@Override
	public String messageBeforeExecute() {
		return "获取云端目录文件列表";
	}
}
