package com.cn21.ecloud.db.dao;

import com.cn21.ecloud.analysis.bean.File;

import java.util.List;

/**
 * 文件列表
 */
public interface FileDao {
	/**
	 * 查询所有文件
	 */
	List<File> getFiles(long folderId);
	
	/**
	 * 删除文件
	 */
	boolean delete(long folderId);
	
	/**
	 * 根据flag查询文件
	 */
	List<File> queryFiles(long folderId, int flag);

	/**
	 * 设置flag
	 */
	boolean setFlag(long folderId, int flag);
}
