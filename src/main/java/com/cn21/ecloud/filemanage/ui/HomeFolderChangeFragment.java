/*
 * Home file list that, instead of opening a folder itself, tells registered listeners which folder
 * was tapped. It passes the current request's folderId as the second value, and the listener list
 * is created on first registration.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.Folder;

import java.util.ArrayList;
import java.util.List;

public class HomeFolderChangeFragment extends HomeCloudFileFragment{

	public interface FolderChangeListener {
		void onFolderChanged(Folder current, long mediaType);
	}
	
	private List<FolderChangeListener> folderListeners;
	
	/**
	 * With no listeners registered this does nothing; a listener added twice is called twice.
	 */
	private void notifyFolderChanged(Folder current, long mediaType) {
		if (folderListeners != null) {
			for (FolderChangeListener listener : folderListeners) {
				listener.onFolderChanged(current, mediaType);
			}
		}
	}

	public void addFolderListener(FolderChangeListener listener) {
		if (folderListeners == null) {
			folderListeners = new ArrayList<FolderChangeListener>();
		}
		folderListeners.add(listener);
	}

	@Override
	protected void openFolder(Folder folder) {
		 notifyFolderChanged(folder, currentFolderRequest.folderId);
	}

	
	
	
}
