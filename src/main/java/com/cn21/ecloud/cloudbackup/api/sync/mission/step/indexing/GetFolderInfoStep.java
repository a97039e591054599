/*
 * A network step that looks up one cloud folder by path and name through the shared
 * CloudFolderCache instance. On success the Folder is stored in the StepResult under
 * DATA_FOLDER_INFO for later steps. A null lookup gives a failed result with no data.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import com.cn21.ecloud.cloudbackup.api.data.CloudFolderCache;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.sdk.ecloud.netapi.bean.Folder;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class GetFolderInfoStep extends NetworkStep {

	private static final long serialVersionUID = -7485179289271597680L;
	private static final Logger LOGGER = LoggerFactory.getLogger();

	public static final String DATA_FOLDER_INFO = "folder_info";
	
	public GetFolderInfoStep(String path, String name) {
		this.path = path;
		this.name = name;
	}

	String path;
	String name;

	@Override
	protected StepResult doStep() throws Exception {
		
		LOGGER.debug("Getting info of folder " + path + "/" + name);
		// The fixed id -11L is passed unchanged along with path and name; only whether the lookup
		// returns null decides success.
		Folder file = CloudFolderCache.getInstance().getFolderInfo(-11L, path, name);
		StepResult stepResult;
		if (file != null) {
			LOGGER.debug("Success! id =  " + file.id);
			stepResult = new StepResult(true, "成功获取云端目录信息");
			stepResult.putData(DATA_FOLDER_INFO, file);
		} else {
			stepResult = new StepResult(false, "获取云端目录信息失败");
		}
		return stepResult;
	}


	@Override
	public String messageBeforeExecute() {
		return "获取云端目录信息";
	}

}
