/*
 * Finds or creates a remote folder by parent ID and name, and remembers the resulting folder ID in
 * memory. queryFolder uses a family-space service bound to the given ID. queryFolderFromServer and
 * queryFolderByName use the personal session with user ID 0. All three go through findFolder,
 * which first re-fetches a cached ID and otherwise creates the folder. The cache lives as long as
 * the singleton, which releaseInstance drops.
 */
package com.cn21.ecloud.utils;

import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.netapi.agent.FamilyPlatformService;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.sdk.family.netapi.Session;

import java.util.HashMap;
import java.util.Map;

/**
 * 目的是避免重复查找同一文件夹，属单例对象，会缓存父文件夹和文件夹名称->文件夹ID的映射关系，当然该缓存不一定可靠
 *
 */
public class FolderLookup {

    private static FolderLookup sInstance = null;
    private final Map<String, Long> mCachedFolderId = new HashMap<String, Long>();

    public static FolderLookup getInstance() {
        if(sInstance == null) {
            sInstance = new FolderLookup();
        }
        return sInstance;
    }

    private Folder findFolder(PlatformService2 platformService2
    		, long userId, long parentFolderId, String targetRemarkPath, String targetName) {
    	// A null service, for example when the caller could not build one, yields null and leaves
    	// the cache untouched.
    	if (null == platformService2) {
    		return null;
    	}
    	
    	Folder folder = null;
        // The key joins parent ID, policy path, name and user ID with underscores, with nulls
        // written as empty: parent 5, no path, name docs and user 0 give 5__docs_0.
        String key = buildCacheKey(parentFolderId, targetRemarkPath, targetName, userId);
        if(mCachedFolderId.containsKey(key)) {
            long fileId = mCachedFolderId.get(key);
            // A cached ID is used only if getFolderInfo still returns the folder; an exception or
            // null falls through to creation.
            try {
				folder = platformService2.getFolderInfo(fileId, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

        if(folder == null) {
            try {
    			// Without a remark path a plain folder is created, and with one
    			// createFolderWithPolicy is used; the server call decides what happens when the
    			// name already exists.
    			if (TextUtils.isEmpty(targetRemarkPath)) {
    				folder = platformService2.createFolder(parentFolderId, targetName);
    			} else {
    				folder = platformService2.createFolderWithPolicy(parentFolderId, targetRemarkPath, targetName);
    			}
            } catch(Exception e) {
                e.printStackTrace();
                folder = null;
            }
            // Only successful results are cached, and a stale entry is overwritten with the new
            // folder's ID.
            if(folder != null) {
                mCachedFolderId.put(key, folder.id);
            }
        }

        return folder;
    }

    private String buildCacheKey(long parentFolderId, String targetRemarkPath, String targetName, long userId) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(parentFolderId)).append("_").append(targetRemarkPath == null ? "" : targetRemarkPath)
        		.append("_").append(targetName == null ? "" : targetName).append("_").append(userId);
        return sb.toString();
    }

    public static void releaseInstance(){
        sInstance = null;
    }

    public Folder queryFolder(long userId, long parentFolderId, String targetRemarkPath, String targetName) {
        Session session = FamilyService2.getInstance().getSession();
        if(session !=null && session.isAvailable()){
            FamilyPlatformService platformService = new FamilyPlatformService(session);
            // userId serves as the family ID for this service and is also part of the cache key,
            // so family lookups stay apart from personal ones keyed with 0.
            platformService.setFamilyId(userId);
            return findFolder(platformService, userId, parentFolderId, targetRemarkPath, targetName);
        }
        // Without an available family session there is no server call and no caching.
        return null;
    }

    public Folder queryFolderFromServer(long parentFolderId, String targetRemarkPath, String targetName) {
        PlatformService2 platformService2 = ApiFactory.getInstance().createPlatformService(SessionHolder.getInstance().getSession());
        // Personal lookups all pass 0 as the user ID, so they share cache keys across accounts
        // until releaseInstance clears the singleton.
        return findFolder(platformService2, 0, parentFolderId, targetRemarkPath, targetName);
    }
    
    public Folder queryFolderByName(long parentFolderId, String targetName) {
    	return queryFolderFromServer(parentFolderId, null, targetName);
    }
}
