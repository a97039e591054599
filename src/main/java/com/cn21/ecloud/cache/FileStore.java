/*
 * Forwards file-record operations to a FileDao chosen once in the constructor: FileDataSource when
 * useServer is true, FileLocalDao otherwise.
 */
package com.cn21.ecloud.cache;

import android.content.Context;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.db.dao.FileDao;
import com.cn21.ecloud.database.dao.FileDataSource;
import com.cn21.ecloud.database.dao.FileLocalDao;

import java.util.List;

public class FileStore {
	FileDao store = null;
	public FileStore(Context context, boolean useServer){
		if(useServer)
			store = new FileDataSource(context);
		else
			store = new FileLocalDao(context);
	}
	public boolean deleteFile(long id) {
		return store.delete(id);
	}
	
	public List<File> getFiles(long fileid) {
		return store.getFiles(fileid);
	}
	
	/**
	 * Fetches one page of a folder's files by page number; FileCache.loadFileList uses it when its
	 * flag is neither 0 nor 2.
	 */
	public List<File> getFilesPage(long parentfolderid, int pagenum) {
		return store.queryFiles(parentfolderid, pagenum);
	}
	
	public boolean updateFileIndex(long id, int flag) {
		return store.setFlag(id, flag);
	}
}
