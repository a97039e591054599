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

	private volatile Exception lastError;

	public static FolderUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * The folder of that name under the path below parentId, made when it does not exist yet
	 * (the server keeps an existing one). Runs off the main thread.
	 */
	public Folder getOrCreateFolder(SpaceToken space, long parentId, String path, String name)
			throws ECloudResponseException, IOException, CancellationException {
		lastError = null;
		ApiSession session = SessionHolder.getInstance().getSession();
		if (session == null) {
			lastError = new ECloudResponseException(9, "Session not available!");
			throw (ECloudResponseException) lastError;
		}
		PlatformService2 service = ApiFactory.getInstance().createPlatformService(session);
		try {
			String folderPath = path == null ? name : path + "/" + name;
			Folder folder = service.createFolderWithPolicy(parentId, folderPath, name);
			if (folder == null) {
				lastError = new IOException("no folder returned for " + folderPath);
			}
			return folder;
		} catch (ECloudResponseException | IOException | CancellationException e) {
			lastError = e;
			throw e;
		} finally {
			ApiFactory.getInstance().releasePlatformService(service);
		}
	}

	/**
	 * What made the last getOrCreateFolder fail (thrown, or no folder returned); null after a
	 * success. Shared by all callers.
	 */
	public Exception getLastError() {
		return lastError;
	}
}
