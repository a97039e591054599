/*
 * Keeps the file screen's title and header in step with folder navigation, and animates the upload
 * button whenever the path is below the root (depth not 0).
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.utils.FolderPath;

class FileActivityPathListener implements FolderPath.PathListener {

	final CloudFileActivity activity;
	
	FileActivityPathListener(CloudFileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPathChanged(FolderPath path) {
		if (!activity.isShowDirectory) {			
			activity.setTitleText(path.getLastName());
		} else {
			String name = path.getLastName();
			if (name != null && !name.isEmpty()) {
				// 如果有斜杠只取斜杠后的字符串
				int b = name.lastIndexOf("/");
				// Example: "a/b" gives "b"; with no slash, lastIndexOf returns -1 and the whole
				// name is kept.
				activity.setTitleText(name.substring(b + 1));
			}
		}
		
		activity.showHeaderView();
		if (path.getDepth() != 0) {
			activity.animateUploadButton();
		}
	}

}
