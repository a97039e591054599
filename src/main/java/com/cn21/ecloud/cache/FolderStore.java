/*
 * Forwards folder-record operations to a FolderDao chosen once in the constructor: FileFolderDao
 * when useServer is true, FolderDataSource otherwise.
 */
package com.cn21.ecloud.cache;

import android.content.Context;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.db.dao.FolderDao;
import com.cn21.ecloud.database.dao.FileFolderDao;
import com.cn21.ecloud.database.dao.FolderDataSource;

import java.util.List;

public class FolderStore {
	FolderDao store = null;
	public FolderStore(Context context, boolean useServer){
		if(useServer)
			store = new FileFolderDao(context);
		else
			store = new FolderDataSource(context);
	}
	
	/**
	 * Stores a listing under its parent; FileCache calls it with folder-only and file-only lists
	 * as well as full ones.
	 */
	public boolean saveFileList(long parentId, FileList fileList) {
		return store.saveFileList(parentId, fileList);
	}
		
	public boolean deleteFolder(long id) {
		return store.delete(id);
	}
	
	public Folder getFolder(long id) {
		return store.getFolder(id);
	}
	
	
	public List<Folder> getFolders(long parentfolderid) {
		return store.getSubFolders(parentfolderid);
	}
	
	/**
	 * Sets the position flag that FileCache.saveListIndexes assigns from 1 upward.
	 */
	public boolean updateFolderIndex(long id, int flag) {
		return store.setFlag(id, flag);
	}
		
	public boolean saveFolder(Folder folder) {
		return store.save(folder);
	}

}
