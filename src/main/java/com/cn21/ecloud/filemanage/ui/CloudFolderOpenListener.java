/*
 * Turns a folder tap in a child list into a new level on the container. It rewrites the folder id
 * and name on its one parameter object and turns off fromCache before calling openFolder. The same
 * object is therefore passed for every level opened from one list; mediaType is not used.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.filemanage.request.FileListParam;

class CloudFolderOpenListener implements FolderListFragment.FolderChangeListener, GroupFileFolderFragment.FolderChangeListener {
	final CloudFileContainerFragment container;
	final FileListParam requestParam;
	CloudFolderOpenListener(CloudFileContainerFragment fragment, FileListParam param) {
		this.container = fragment;
		this.requestParam = param;
	}

	@Override
	public void onFolderChanged(Folder current, long mediaType) {
		requestParam.folderId = current.id;
		requestParam.folderName = current.name;
		requestParam.fromCache = false;
		container.openFolder(current, requestParam, false);
		
	}

}
