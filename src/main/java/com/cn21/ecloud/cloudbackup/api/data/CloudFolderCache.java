/*
 * Resolves a cloud folder under a parent id by name and optional prefix, creating it on the
 * platform when needed and caching its id in memory. getFolderInfo first asks the service about a
 * cached id; if there is none or that lookup fails, it calls createFolder and caches the returned
 * id. The cache lives in a lazily created static instance that releaseInstance drops, so the next
 * getInstance starts empty.
 */
package com.cn21.ecloud.cloudbackup.api.data;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.bean.Folder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CloudFolderCache {
	
	private final Map<String, Long> mCachedFolderId = new HashMap<String, Long>();

	private static CloudFolderCache instance = null;
	
	public static CloudFolderCache getInstance() {
		if(instance == null) {
			instance = new CloudFolderCache();
		}
		return instance;
	}
	
	public static void releaseInstance() {
		instance = null;
	}
	
	public Folder getFolderInfo(long parentId, String folderName) throws Exception {
		return getFolderInfo(parentId, null, folderName);
	}

	/**
	 * Returns null when no platform service is available or both lookup and creation fail; service
	 * exceptions are logged, not thrown.
	 */
	public Folder getFolderInfo(long parentId, String prefix, String folderName)
			throws Exception {
		PlatformService service = ApiEnvironment.getCloudCoreService();
		if (service == null) {
			return null;
		}

		Folder result = null;
		String folderKey = getCachedKey(parentId, prefix, folderName);

		if(mCachedFolderId.containsKey(folderKey)) {
			long cachedFolderId = mCachedFolderId.get(folderKey);
			try {
				result = service.getFolderInfo(cachedFolderId);
			} catch(Exception e) {
				CommonUtils.logException(e);
				result = null;
			}
		}
		if(result == null) {
			try {
				if(TextUtils.isEmpty(prefix)) {
					result = service.createFolder(parentId, folderName);
				} else {
					result = service.createFolder(parentId, prefix, folderName);
				}
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
			if(result != null) {
				mCachedFolderId.put(folderKey, result.id);
			}
		}
	
		return result;
	}

	/**
	 * Only the first entry that maps to id is removed.
	 */
	public void deleteFolderCache(long id) {
		String keyToRemove = null;
		Iterator<Entry<String, Long>> it = mCachedFolderId.entrySet().iterator();
		while(it.hasNext()) {
			Entry<String, Long> entry = it.next();
			if(entry.getValue() == id) {
				keyToRemove = entry.getKey();
				break;
			}
		}
		if(keyToRemove != null) {
			mCachedFolderId.remove(keyToRemove);
		}
	}
	
	private String getCachedKey(long parentId, String prefix, String folderName) {
		// The key is a plain concatenation, e.g. parent 12, prefix "a", name "b" gives "12ab"; a
		// null prefix or name counts as empty.
		return String.valueOf(parentId) + (prefix != null? prefix : "") + (folderName != null? folderName : "");
	}
}
