/*
 * Tracks the image files of one chosen folder across four lists of absolute paths: not backed up,
 * waiting for upload, waiting for local deletion, and backed up. setDirPath drives setup: a null
 * path clears everything, a new folder resets and rescans, and the same folder prunes vanished
 * files and adds newly found images. The add, restore and move methods shift a path by first
 * removing it from its source list, so a call for a path not in that list does nothing. The byte
 * total of the to-delete list is recomputed from disk after each change to that list.
 */
package com.cn21.ecloud.cloudbackup.api.sync.manual;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手动备份的已成功备份，未备份，等待删除，等待上传等4种状态文件列表的管理类，需要维持各种状态之间的转换。
 */
public class ManualFileHelper {
	
	/**
	 * Shared instance, created lazily by getInstance and dropped by release.
	 */
	private static ManualFileHelper instance = null;
	
	/**
	 * Folder last passed to setDirPath, null after reset; setDirPath compares against it to choose
	 * a full rescan or a refresh.
	 */
	private String mCurrPath = null;
	
	/**
	 * Each list holds absolute paths; the public getters hand out read-only views of these same
	 * lists, so callers see later changes but cannot edit them.
	 */
	private final List<String> mUnbackFiles = new ArrayList<String>();
	private final List<String> mToDeleteFiles = new ArrayList<String>();
	private final List<String> mWaitingFiles = new ArrayList<String>();
	private final List<String> mBackedFiles = new ArrayList<String>();

	/** 当前等待删除所有文件的字节数 */
	private long mToDeleteSize = 0;
	
	/**
	 * Opens SimpleDbHelper so that initFileToList can look up stored backup records.
	 */
	private ManualFileHelper() {
		SimpleDbHelper.getInstance().open(ApiEnvironment.getAppContext());
	}
	
	/**
	 * Removes, in place, every path whose file no longer exists and returns the same list; walking
	 * from the end keeps the indices still to visit valid as entries are removed.
	 */
	private List<String> filterExistFile(final List<String> filePaths) {
		String absPath = null;
		for (int i = filePaths.size() - 1; i >= 0; i--) {
			absPath = filePaths.get(i);
			try {
				if (!new File(absPath).exists()) {
					filePaths.remove(absPath);
				}
			} catch (Exception e) {
				// A path whose check throws is logged and kept.
				CommonUtils.logException(e);
			}
		}
		return filePaths;
	}
	
	public static ManualFileHelper getInstance() {
		if (instance == null) {
			instance = new ManualFileHelper();
		}
		
		return instance;
	}
	
	/**
	 * Returns regular files directly inside dirPath whose extension is in
	 * DEFAULT_PHOTO_EXTENSIONS; subfolders are not searched, and the result is empty if dirPath is
	 * not a directory.
	 */
	private List<File> getLocalImageFiles(final String dirPath) {
		List<File> result = new ArrayList<File>();

		final File dir = new File(dirPath);
		if (dir.isDirectory()) {
			final File[] files = dir.listFiles();
			// listFiles gives null when the folder cannot be read.
			if (files == null) {
				return result;
			}
			
			List<String> exts = new ArrayList<String>();
			for (String e : ApiConstants.DEFAULT_PHOTO_EXTENSIONS) {
				exts.add(e);
			}
			for (File f : files) {
				if (f != null && f.isFile() && exts.contains(FileUtils.getFileExtensionName(f.getName()))) {
					result.add(f);
				}
			}
		}

		return result;
	}

	/**
	 * When the database is new, every file counts as unbacked without a lookup; otherwise only a
	 * lookup result of 1 files it as backed.
	 */
	private void initFileToList(final File f, boolean newDb) {
		if (newDb) {
			mUnbackFiles.add(f.getAbsolutePath());
		} else {
			// 检查数据库是否记录该文件已备份
			if (SimpleDbHelper.getInstance().isFileBacked(f.getAbsolutePath(), null) == 1) {
				mBackedFiles.add(f.getAbsolutePath());
			} else {
				mUnbackFiles.add(f.getAbsolutePath());
			}
		}
	}
	
	/**
	 * 获取指定路径下的图片文件。并判断数据库中文件是否已备份，
	 * 若有则计入已备份文件。
	 */
	private void initWithPath(String dirPath) {
		// Set before scanning so the next call with this path takes the refresh branch.
		mCurrPath = dirPath;
		
		// 数据库文件是否为新建的
		boolean isNewDb = SimpleDbHelper.getInstance().isNewDb("1");

		// 获取指定文件夹内的图片
		List<File> allImages = getLocalImageFiles(dirPath);
		for (File f : allImages) {
			initFileToList(f, isNewDb);
		}
	}
	
	/**
	 * 文件夹未改变时，移除已不存在的文件并加入新增的图片
	 */
	private void initWithTheSamePath(String dirPath) {
		// curr gathers every path still tracked after pruning, so the rescan below classifies only
		// images not already in some list.
		List<String> curr = new ArrayList<String>();
		// filterExistFile edits the member lists themselves, not copies.
		curr.addAll(filterExistFile(mUnbackFiles));
		curr.addAll(filterExistFile(mToDeleteFiles));
		curr.addAll(filterExistFile(mWaitingFiles));
		curr.addAll(filterExistFile(mBackedFiles));
		
		boolean isNewDb = SimpleDbHelper.getInstance().isNewDb("1");
		List<File> allImages = getLocalImageFiles(dirPath);
		for (File f : allImages) {
			// Example: lists hold a.jpg and b.jpg, folder now has b.jpg and c.jpg; a.jpg was
			// pruned, b.jpg keeps its state, c.jpg is classified afresh.
			if (!curr.contains(f.getAbsolutePath())) {
				initFileToList(f, isNewDb);
			}
		}

		// Pruning may have shortened the to-delete list, so its byte total is recomputed.
		updateToDeleteBytes();
	}
	
	public static boolean isNull() {
		return instance == null;
	}
	
	/**
	 * After release, the next getInstance builds a new helper and opens the database again.
	 */
	public static void release() {
		if (instance != null) {
			instance.reset();
			instance = null;
		}
	}
	
	private void reset() {
		mCurrPath = null;
		mUnbackFiles.clear();
		mToDeleteFiles.clear();
		mWaitingFiles.clear();
		mBackedFiles.clear();

		mToDeleteSize = 0;
	}
	
	/**
	 * Sums the lengths of regular files in the to-delete list; empty paths, missing files and
	 * failures add nothing. Example: files of 100 and 250 bytes give 350.
	 */
	private void updateToDeleteBytes() {
		long size = 0;
		for (String absPath : mToDeleteFiles) {
			if (!TextUtils.isEmpty(absPath)) {
				try {
					File f = new File(absPath);
					if (f.isFile()) {
						size += f.length();
					}
				} catch (Exception e) {
					CommonUtils.logException(e);
				}
			}
		}
		this.mToDeleteSize = size;
	}
	
	/**
	 * 已备份状态的文件列表中添加一个文件
	 */
	public void addBackup(final String path) {
		// Only unbacked or waiting paths can become backed; a path waiting for deletion is
		// ignored.
		if (mUnbackFiles.remove(path)) {
			mBackedFiles.add(path);
		} else if (mWaitingFiles.remove(path)) {
			mBackedFiles.add(path);
		}
	}
	
	/**
	 * 等待删除状态的文件列表中添加一个文件
	 */
	public void addToDelete(final String path) {
		// Same sources as addBackup; the byte total is refreshed only when a path actually moved.
		if (mUnbackFiles.remove(path)) {
			mToDeleteFiles.add(path);
			updateToDeleteBytes();
		} else if (mWaitingFiles.remove(path)) {
			mToDeleteFiles.add(path);
			updateToDeleteBytes();
		}
	}
	
	/**
	 * 等待上传状态的文件列表中添加一个文件
	 */
	public void addToWaiting(final String path) {
		// Only unbacked paths can start waiting.
		if (mUnbackFiles.remove(path)) {
			mWaitingFiles.add(path);
		}
	}
	
	/**
	 * 删除本地设备的指定文件，并从等待删除列表中移除。
	 */
	public void deleteFile(final List<String> pathList) {
		// A null list is ignored. The result of delete is not used, so each path leaves the
		// to-delete list either way.
		if (pathList != null) {
			String absPath = null;
			// Iterating from the end keeps indices valid if pathList is the view from
			// getToDeleteFiles, which shrinks as paths are removed below.
			for (int i = pathList.size() - 1; i >= 0; i--) {
				absPath = pathList.get(i);
				try {
					File f = new File(absPath);
					if (f.exists()) {
						f.delete();
					}
					mToDeleteFiles.remove(absPath);
				} catch (Exception e) {
					CommonUtils.logException(e);
				}
			}
			
			// One recompute covers the whole batch.
			updateToDeleteBytes();
		}
	}
	
	public List<String> getBackedFiles() {
		return Collections.unmodifiableList(mBackedFiles);
	}
	
	public String getLastWaitingFile() {
		// Returns null when nothing is waiting; moveWaitingToLast decides which path sits here.
		return (mWaitingFiles.size() > 0 ? mWaitingFiles.get(mWaitingFiles.size() - 1) : null);
	}
	
	public int getToDeleteCount() {
		return mToDeleteFiles.size();
	}
	
	public List<String> getToDeleteFiles() {
		return Collections.unmodifiableList(mToDeleteFiles);
	}
	
	public long getToDeleteSize() {
		return mToDeleteSize;
	}
	
	public List<String> getUnbackFiles() {
		return Collections.unmodifiableList(mUnbackFiles);
	}
	
	public int getWaitingCount() {
		return mWaitingFiles.size();
	}
	
	public List<String> getWaitingFiles() {
		return Collections.unmodifiableList(mWaitingFiles);
	}
	
	/**
	 * 移动一个等待上传文件至等待上传列表的末尾
	 */
	public void moveWaitingToLast(final String path) {
		// No effect unless the path is waiting; otherwise it becomes the one getLastWaitingFile
		// returns.
		if (mWaitingFiles.remove(path)) {
			mWaitingFiles.add(path);
		}
	}
	
	/**
	 * 从等待删除列表中返回到未备份列表中
	 */
	public void restoreFromToDelete(final List<String> paths) {
		if (paths != null) {
			for (String path : paths) {
				// Paths not waiting for deletion are skipped.
				if (mToDeleteFiles.remove(path)) {
					mUnbackFiles.add(path);
				}
			}
			updateToDeleteBytes();
		}
	}
	
	/**
	 * 从等待上传列表中返回到未备份列表中
	 */
	public void restoreFromWaiting(final String path) {
		if (mWaitingFiles.remove(path)) {
			mUnbackFiles.add(path);
		}
	}
	
	/**
	 * Example: setDirPath("/A") resets and scans; calling it again with "/A" refreshes instead;
	 * setDirPath(null) only clears.
	 */
	public void setDirPath(final String dirPath) {
		if (dirPath == null) {
			reset();
		} else if (dirPath.equals(mCurrPath)) {
			initWithTheSamePath(dirPath);
		} else {
			reset();
			initWithPath(dirPath);
		}
	}
}
