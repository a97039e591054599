/*
 * Group file fragment that does not open a folder itself. Instead it passes the chosen folder and
 * the current folderId to its registered FolderChangeListeners.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.Folder;

import java.util.ArrayList;
import java.util.List;

public class GroupFileFolderFragment extends GroupFileFragment {
    private List<FolderChangeListener> folderChangeListeners;

    private void notifyFolderChanged(Folder folder, long folderId) {
        // The list is created on the first registration, so with no listeners this does nothing.
        // Listeners are called in registration order, and one registered twice is called twice.
        if (folderChangeListeners != null) {
            for (FolderChangeListener each : folderChangeListeners)
                each.onFolderChanged(folder, folderId);
        }
    }

    public void addFolderChangeListener(FolderChangeListener folderChangeListener) {
        if (folderChangeListeners == null)
            folderChangeListeners = new ArrayList<>();
        folderChangeListeners.add(folderChangeListener);
    }

    @Override
    protected void openFolder(Folder folder) {
        notifyFolderChanged(folder, currentParam.folderId);
    }

    public interface FolderChangeListener {
        void onFolderChanged(Folder folder, long parentId);
    }
}
