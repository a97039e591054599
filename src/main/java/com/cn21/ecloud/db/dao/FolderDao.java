package com.cn21.ecloud.db.dao;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;

import java.util.List;

public interface FolderDao {
	/**
	 * 添加/更新 文件夹信息
	 * @param folder
	 * @return
	 */
	boolean save(Folder folder);
	
	/**
	 * 保存fileList至对象folder，并记录该folder
	 * @return
	 */
	boolean saveFileList(long folderId, FileList fileList);
	
	/**
	 * 删除文件夹信息
	 * @return
	 */
	boolean delete(long folderId);
	
	/**
	 * 根据id获取文件
	 * @return
	 */
	Folder getFolder(long folderId);
	
	/**
	 * 设置flag
	 * @param folderId
	 * @param flag
	 * @return
	 */
	boolean setFlag(long folderId, int flag);

	/**
	 * 查询子目录集合
	 * @param parentFolderId
	 * @return
	 */
	List<Folder> getSubFolders(long parentFolderId);
	
}
