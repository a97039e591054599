/*
 * Keeps a local copy of folder listings: files, subfolders and per-folder browse history, each
 * held by its own store. updateListPage trims a fresh listing to one page and loads what is cached
 * for the folder. It then deletes cached entries no longer present, saves the new ones and numbers
 * them by position. loadFileList reads back a whole folder, only its subfolders, or one page of
 * files, depending on a flag. getInstance, create, get and getCacher each build a new FileCache.
 */
package com.cn21.ecloud.cache;

import android.content.Context;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FileListHistory;

import java.util.ArrayList;
import java.util.List;

public class FileCache {
	private FileStore fileStore = null;
	private FolderStore folderStore = null;
	private FileListHistoryCache historyStore = null;
	
	/**
	 * mock is passed to each store as its useServer flag, which chooses the DAO classes behind the
	 * cache.
	 */
	private FileCache(Context context, boolean mock) {
		fileStore = new FileStore(context, mock);
		folderStore = new FolderStore(context, mock);
		historyStore = new FileListHistoryCache(context, mock);
	}
	
	/**
	 * Compares ids pairwise, so the cost grows with old count times new count. When the new page
	 * has files, old files missing from it are deleted and the new files are saved. When it has
	 * none, every old cached file is deleted and nothing is saved. oldFileList and its fileList
	 * must be non-null, which updateListPage checks before calling.
	 */
	private void removeStaleFiles(long parentfolderid, FileList newFileList, FileList oldFileList) {
		List<File> newfileList = (newFileList == null) ? null : newFileList.fileList;
		List<File> oldfileList = oldFileList.fileList;
		if(null != newfileList && newfileList.size() > 0) {
			boolean fExist = false;
			for(File oFile : oldfileList) {
				fExist = false;
				for(File nFile : newfileList) {
					if(oFile.id == nFile.id) {
						fExist = true;
						break;
					}
				}
				if(!fExist) {
					deleteFile(oFile.id);
				}
			}
			FileList modifyFileList = new FileList();
			modifyFileList.fileList = newFileList.fileList;
			saveFileList(parentfolderid, modifyFileList);
		} else {
			for(File oFile : oldFileList.fileList) {
				deleteFile(oFile.id);
			}
		}
	}

	public static FileCache getInstance(Context context) {
		return create(context, false);
	}
	
	/**
	 * Same rule as removeStaleFiles, applied to subfolders by id.
	 */
	private void removeStaleFolders(long parentfolderid, FileList newFileList, FileList oldFileList) {
		List<Folder> newFolderList = (newFileList == null) ? null : newFileList.folderList;
		List<Folder> oldFolderList = oldFileList.folderList;
		if(null != newFolderList && newFolderList.size() > 0) {
			boolean exist = false;
			for(Folder oFolder : oldFolderList) {
				exist = false;
				for(Folder nFolder : newFolderList) {
					if(oFolder.id == nFolder.id) {
						exist = true;
						break;
					}
				}
				if(!exist) {
					deleteFolder(oFolder.id);
				}
			}
			FileList modifyFileList = new FileList();
			modifyFileList.folderList = newFileList.folderList;
			saveFileList(parentfolderid, modifyFileList);
		} else {
			for(Folder oFolder : oldFileList.folderList) {
				deleteFolder(oFolder.id);
			}
		}
	}
	
	public static FileCache create(Context context, boolean mock) {
		return new FileCache(context, mock);
	}
	
	/*为文件夹和文件建立唯一的索引*/
	private void saveListIndexes(FileList list) {
		if(list != null) {
			if(list.folderList != null && list.folderList.size() > 0) {
				List<Folder> folders = list.folderList;
				for(int i=0;i<folders.size();i++) {
					// Positions are 1-based and counted separately for folders and files, so the
					// first folder and the first file both get 1.
					updateFolderIndex(folders.get(i).id, i+1);
				}
			}
			
			if(list.fileList != null && list.fileList.size() > 0) {
				List<File> files = list.fileList;
				for(int i=0;i<files.size();i++) {
					updateFileIndex(files.get(i).id, i+1);
				}
			}
		}
	}
	
	public FileList loadFileList(long parentfolderid, int mOrderBy, int mFlag, int mOrderType, int mPageNum, int mOrderSort) {
		FileList fileList = new FileList();
		// Flag 0 loads the full listing plus the count and revision from the parent folder record.
		// Flag 2 loads subfolders only, and any other value loads one page of files. The casts
		// require the stores to return ArrayList instances.
		if(mFlag == 0){
			fileList.folderList = (ArrayList<Folder>) getFolders(parentfolderid);
			fileList.fileList = (ArrayList<File>) getFiles(parentfolderid);
			Folder datafolder = getFolder(parentfolderid);
			if(datafolder != null){
				fileList.count = datafolder.fileCount;
				fileList.lastRev = datafolder.rev;
			}
		} else {
			if(2 == mFlag){
				fileList.folderList = (ArrayList<Folder>) getFolders(parentfolderid);
			}
			else{
				fileList.fileList = (ArrayList<File>) getFilesPage(parentfolderid, mPageNum);
			}
		}
		
		return fileList;
	}
	
	public void updateListPage(long parentFolderId, FileList fileList, int pageSize) {
		int folderSize = 0;
		if (fileList != null && fileList.folderList != null) {
			folderSize = fileList.folderList.size();
		}
		int fileSize = 0;
		if (fileList != null && fileList.fileList != null) {
			fileSize = fileList.fileList.size();
		}
		FileList newFileList = new FileList();
		
		// Folders fill the page first and files take what is left. With pageSize 20, 5 folders and
		// 30 files keep all 5 folders and the first 15 files; 25 folders keep 20 folders and no
		// files.
		if (folderSize > 0 && folderSize <= pageSize) {
			newFileList.folderList = fileList.folderList;
		} else if (folderSize > pageSize && pageSize > 0) {
			// subList is a view backed by the incoming list, not a copy.
			newFileList.folderList = fileList.folderList.subList(0, pageSize);
			folderSize = pageSize;
		} else {
			folderSize = 0;
		}
		
		pageSize = pageSize - folderSize;
		if (fileSize > 0 && fileSize <= pageSize) {
			newFileList.fileList = fileList.fileList;
		} else if (fileSize > pageSize && pageSize > 0) {
			newFileList.fileList = fileList.fileList.subList(0, pageSize);
		} 
		
		int pageNumber = 0; //第一页
		int pageFlag = 1;
		FileList oFileList = loadFileList(parentFolderId, 0, 0, 15, pageNumber, pageFlag);
		if (oFileList == null) {
			saveFileList(parentFolderId, newFileList);
		} else {
			// With no folders cached, the new folders are saved directly; otherwise the
			// stale-removal path both deletes and saves.
			if (oFileList.folderList != null && oFileList.folderList.size() > 0) {
				removeStaleFolders(parentFolderId, newFileList, oFileList);
			} else {
				FileList modifyFileList = new FileList();
				modifyFileList.folderList = newFileList.folderList;
				saveFileList(parentFolderId, modifyFileList);
			}
			
			if (oFileList.fileList != null && oFileList.fileList.size() > 0) {
				removeStaleFiles(parentFolderId, newFileList, oFileList);
			} else {
				FileList modifyFileList = new FileList();
				modifyFileList.fileList = newFileList.fileList;
				saveFileList(parentFolderId, modifyFileList);
			}
		}
		
		// Runs last, so the index flags apply to the entries just saved.
		saveListIndexes(newFileList);
	}
	
	public boolean saveFileList(long parentfolderid, FileList fileList) {
		return folderStore.saveFileList(parentfolderid, fileList);
	}
	
	public boolean saveHistory(FileListHistory fileListHistory) {
		return historyStore.saveHistory(fileListHistory);
	}
	
	public boolean deleteFile(long id) {
		return fileStore.deleteFile(id);
	}
	
	public List<File> getFiles(long fileid) {
		return fileStore.getFiles(fileid);
	}
	
	public boolean deleteFolder(long id) {
		return folderStore.deleteFolder(id);
	}
	
	public Folder getFolder(long id) {
		return folderStore.getFolder(id);
	}
	
	public List<Folder> getFolders(long parentfolderid) {
		return folderStore.getFolders(parentfolderid);
	}
	
	public FileListHistory getHistory(long parentfolderid) {
		return historyStore.getHistory(parentfolderid);
	}
	
	public boolean saveOrUpdateHistory(FileListHistory history) {
		FileListHistory fListHistory = null;
		// A null history or folder id skips the lookup and goes straight to a plain save.
		if (history != null && history.folderId != null) {
			fListHistory = getHistory(history.folderId);
		}
		if (fListHistory == null) {
			return saveHistory(history);
		} else {
			return historyStore.updateHistory(history);
		}
	}
	
	public List<File> getFilesPage(long parentfolderid, int pagenum) {
		return fileStore.getFilesPage(parentfolderid, pagenum);
	}
	
	public boolean updateFileIndex(long id, int flag) {
		return fileStore.updateFileIndex(id, flag);
	}

	public boolean updateFolderIndex(long id, int flag) {
		return folderStore.updateFolderIndex(id, flag);
	}
		
	public boolean saveFolder(Folder folder) {
		return folderStore.saveFolder(folder);
	}
	

	// The screens get the cache under these names.

	public static FileCache get(Context context) {
		// Alias of getInstance; returns a new cache on each call.
		return getInstance(context);
	}

	public static FileCache getCacher(Context context, boolean mock) {
		return create(context, mock);
	}
}
