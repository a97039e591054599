/*
 * Saves, updates and looks up a file list history record by folder id.
 */
package com.cn21.ecloud.db.dao;

import com.cn21.ecloud.bean.FileListHistory;

public interface FileListHistoryDao {
	/**
	 * 保存数据
	 */
	boolean save(FileListHistory fileListHistory);
	
	/**
	 * 更新数据
	 */
	boolean update(FileListHistory fileListHistory);

	/**
	 * 查询数据
	 */
	FileListHistory getHistory(long folderId);
}
