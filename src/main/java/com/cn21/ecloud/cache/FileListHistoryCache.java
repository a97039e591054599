/*
 * Wraps the browse-history DAO for folders. The constructor flag picks FileListHistoryDataSource
 * when true and FileListHistoryLocalDao when false, and every method forwards to it.
 */
package com.cn21.ecloud.cache;

import android.content.Context;

import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.db.dao.FileListHistoryDao;
import com.cn21.ecloud.database.dao.FileListHistoryDataSource;
import com.cn21.ecloud.database.dao.FileListHistoryLocalDao;

public class FileListHistoryCache {
	FileListHistoryDao store = null;
	public FileListHistoryCache(Context context, boolean useServer) {
		if(useServer)
			store = new FileListHistoryDataSource(context);
		else
			store = new FileListHistoryLocalDao(context);
	}
	
	public FileListHistory getHistory(long mFolderId) {
		return store.getHistory(mFolderId);
	}
	
	public boolean saveHistory(FileListHistory history) {
		return store.save(history);
	}

	/**
	 * Overwrites an existing record; FileCache.saveOrUpdateHistory takes this path only after
	 * finding one.
	 */
	public boolean updateHistory(FileListHistory fileListHistory) {
		return store.update(fileListHistory);
	}
}
