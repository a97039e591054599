/*
 * Path-picker callback that copies the chosen Folder's id, name and path into the activity's
 * uploadParam and then refreshes the shown upload directory.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.pathpicker.PathPicker;

class FolderPickCallback
	implements PathPicker.PathPickerCallback {
	final LocalImageList2Activity activity;

	FolderPickCallback(LocalImageList2Activity activity)
	{
		this.activity = activity;
	}

	public void onResult(Object result)
	{
		// A null result leaves the upload target and its label unchanged.
		if (result != null) {
			Folder folder = (Folder)result;
			activity.uploadParam.folderId = folder.id;
			activity.uploadParam.folderName = folder.name;
			activity.uploadParam.folderPath = folder.path;
			activity.updateUploadDir();
		}
	}
}
