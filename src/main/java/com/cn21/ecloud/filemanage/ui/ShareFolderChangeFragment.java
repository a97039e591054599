/*
 * Share file fragment variant that does not open a tapped folder itself; it passes that folder and
 * the current request's folder id to the registered listeners in the order they were added.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * Share file fragment that reports opened folders to its listeners instead of opening them itself.
 */
public class ShareFolderChangeFragment extends ShareFileFragment{

	public interface FolderChangeListener {
		void onFolderChanged(Folder folder, long currentFolderId);
	}
	
	/**
	 * This list stays null until the first listener is added, which is why notifyFolderChanged
	 * checks for null.
	 */
	private List<FolderChangeListener> folderListeners;
	
	@Override
	protected void openFolder(Folder folder) {
		// The id passed on is the folder of the current request, that is, the listing being shown
		// before the change.
		notifyFolderChanged(folder, currentRequest.folderId);
	}
	
	private void notifyFolderChanged(Folder folder, long currentFolderId) {
		if (folderListeners != null) {
			for (FolderChangeListener l : folderListeners) {
				l.onFolderChanged(folder, currentFolderId);
			}
		}
	}
	
	public void addFolderChangeListener(FolderChangeListener l) {
		if (folderListeners == null) {
			folderListeners = new ArrayList<FolderChangeListener>();
		}
		// Duplicates are not filtered, so a listener added twice is notified twice for each
		// folder.
		folderListeners.add(l);
	}
}
