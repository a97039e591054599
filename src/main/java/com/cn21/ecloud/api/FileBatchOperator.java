/*
 * Moves files and folders through transGroupSpaceFile by starting background tasks on the
 * activity's main executor. operateOnFile sends one file id with its family and target folder to
 * FileOperationTask. operateOnFileList first flattens a FileList into ids and hands them to
 * FileListOperationTask, which moves them one by one. Errors while creating or starting a task are
 * only logged.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量文件操作
 */
public class FileBatchOperator {

	BaseActivity activity = null;

	public FileBatchOperator(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * File ids come first, then folder ids, each in list order; null or empty lists add nothing,
	 * so an empty FileList yields an empty list.
	 */
	private List<Long> collectFileIds(FileList fileRes) {
		List<Long> fileIds = new ArrayList<Long>();
		int index = 0;
		List<File> files = fileRes.fileList;
		List<Folder> folders = fileRes.folderList;

		if (files != null && files.size() > 0) {
			for (index = 0; index < files.size(); index++) {
				fileIds.add(Long.valueOf(files.get(index).id));
			}
		}
		if (folders != null && folders.size() > 0) {
			for (index = 0; index < folders.size(); index++) {
				fileIds.add(Long.valueOf(folders.get(index).id));
			}
		}

		return fileIds;
	}

	public void operateOnFile(long familyId, long fileId, long folderId) {
		FileOperationTask task = null;
		try {
			task = new FileOperationTask(this, this.activity);
			task.executeOnExecutor(activity.getMainExecutor(), familyId, fileId, folderId);
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}

	public void operateOnFileList(long familyId, FileList fileRes,
			long destFolderId) {

		FileListOperationTask task = null;
		List<Long> fileIds = collectFileIds(fileRes);

		try {
			task = new FileListOperationTask(this, this.activity, fileIds);
			task.executeOnExecutor(activity.getMainExecutor(), familyId, destFolderId);
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}

}
