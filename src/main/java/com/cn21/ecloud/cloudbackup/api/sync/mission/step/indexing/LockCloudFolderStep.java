/*
 * Claims a cloud folder by creating a subfolder named "token" plus a per-run string, then checking
 * the folder's other "token" subfolders. With forceLock those foreign tokens are deleted. Without
 * it, the step compares its own token folder's creation time with the newest file in the first
 * listed page and may give up, deleting its own token. On success the token string is passed to
 * later steps under DATA_TOKEN_KEY.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import android.app.ActivityManager;
import android.content.Context;

import com.cn21.ecloud.cloudbackup.api.data.CloudFolderCache;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.ecloud.netapi.bean.Folder;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 云端空间锁住步骤
 * 
 * 输出：空间锁
 * 
 */
public class LockCloudFolderStep extends NetworkStep {	
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger();
	long parentFolderId;
	boolean forceLock;
	// 返回数据
	public static final String DATA_TOKEN_KEY = "token_key";

	public LockCloudFolderStep(long parentFolderId, boolean forceLock) {
		this.parentFolderId = parentFolderId;
		this.forceLock = forceLock;
	}

	@Override
	protected StepResult doStep() throws Exception {
		LOGGER.debug("Locking cloud folder");
		StepResult result;
		
		// 构造请求名称
		ActivityManager am = (ActivityManager) ApiEnvironment.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// The token is current milliseconds followed by available memory as text; millis 1000 and
		// availMem 512 give "1000512".
		String token = String.valueOf(System.currentTimeMillis()) + String.valueOf(info.availMem);
		Folder remoteFolder = CloudFolderCache.getInstance().getFolderInfo(parentFolderId, "token" + token);
		
		// A null folder from getFolderInfo ends the step with a failure and nothing is listed.
		if (remoteFolder != null) {
			// 创建了token目录
			FileList fileList = ApiEnvironment.getCloudCoreService().listFiles(parentFolderId, 0, 0, 0, 0, "lastOpTime", true, 1, 100).fileList;
			// 找寻其中的token目录
			for (Folder folder : fileList.folderList) {
				if (folder.name.startsWith("token")) {
					// This is a prefix test, so the step's own token folder, and any name that
					// starts with it, is skipped.
					if (!folder.name.startsWith("token" + token)) {
						// 并非自己创建的令牌
						if (forceLock) {
							// 强制加锁
							ApiEnvironment.getCloudCoreService().deleteFolder(folder.id);
						} else {
							LOGGER.debug("Locking failed.");
							// The pattern uses "HH", a 24-hour field, so afternoon times parse
							// as written.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							
							// 遍历文件找出最大的创建时间
							long latestFileTime = 0;
							// Only files count, not folders. With no files latestFileTime stays 0,
							// the difference is large, and the step keeps its lock.
							for (File file : fileList.fileList) {
								Date createDate = sdf.parse(file.createDate);
								latestFileTime = createDate.getTime() > latestFileTime ? createDate.getTime() : latestFileTime;
							}
							
							// 云端令牌目录的创建时间
							Date folderCreateDate = sdf.parse(remoteFolder.createDate);
							long time_diff = folderCreateDate.getTime() - latestFileTime;
							// Example: a token folder created at 12:00:30 with the newest file at
							// 12:00:00 gives 30000 ms, so the step gives up. A newest file at
							// 11:58:00 gives 150000 ms, so the foreign token is left in place and
							// the loop moves on.
							if (time_diff < 60 * 1000) {
								// 目录晚于最新文件不足一分钟则删除自己的令牌
								ApiEnvironment.getCloudCoreService().deleteFolder(remoteFolder.id);
								// 封锁失败
								result = new StepResult(false, "云端空间已被其他程序锁定");
								return result;
							}
						}
					}
				} 
			}
			LOGGER.debug("Locking successful.");
			// 剔除自己之外的令牌之后封锁成功
			result = new StepResult(true, "成功获取云端空间访问权");
			result.putData(DATA_TOKEN_KEY, token);
		} else {
			result = new StepResult(false, "创建云端token目录失败");
		}
		return result;
	}

	@Override
	public String messageBeforeExecute() {
		return "尝试获取云端数据空间访问权";
	}
}
