/*
 * Path-picker callback that copies the chosen Folder's id, name and path into the preview
 * activity's mUploadParam and then refreshes the directory label.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.pathpicker.PathPicker;

class UploadPreviewFolderPickCallback
	implements PathPicker.PathPickerCallback {
	final LocalImageUploadPreviewActivity activity;

	UploadPreviewFolderPickCallback(LocalImageUploadPreviewActivity activity)
	{
		this.activity = activity;
	}

	public void onResult(Object result)
	{
		// A null result skips the update, so both the previous target and its label stay.
		if (result != null) {
			Folder folder = (Folder)result;
			activity.mUploadParam.folderId = folder.id;
			activity.mUploadParam.folderName = folder.name;
			activity.mUploadParam.folderPath = folder.path;
			activity.updateUploadDirText();
		}
	}
}
