package com.cn21.ecloud.utils;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.space.SpaceToken;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * Folders of the personal cloud that uploads go to.
 */
public class FolderUtils {
	private static final FolderUtils INSTANCE = new FolderUtils();

	public static FolderUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * The folder of that name under the path below parentId, made when it does not exist yet
	 * (the server keeps an existing one). Runs off the main thread.
	 */
	public Folder getOrCreateFolder(SpaceToken space, long parentId, String path, String name)
			throws ECloudResponseException, IOException, CancellationException {
		ApiSession session = SessionHolder.getInstance().getSession();
		if (session == null) {
			throw new ECloudResponseException(9, "Session not available!");
		}
		PlatformService2 service = ApiFactory.getInstance().createPlatformService(session);
		try {
			String folderPath = path == null ? name : path + "/" + name;
			return service.createFolderWithPolicy(parentId, folderPath, name);
		} finally {
			ApiFactory.getInstance().releasePlatformService(service);
		}
	}
}
