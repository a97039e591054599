/*
 * Extends ChooseCloudFileFragment so that each folder choice, after the parent has handled it, is
 * passed on to every registered FolderChangeListener. Each listener receives the chosen folder and
 * the folder id from currentParam, and listeners are called in the order they were added.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.Folder;

import java.util.ArrayList;
import java.util.List;

public class FolderChangeNotifier extends ChooseCloudFileFragment {
    public static interface FolderChangeListener {
        public abstract void onFolderChanged(Folder folder, long l);
    }
    private List<FolderChangeListener> listeners2;

    /**
     * Does nothing until addListener has been called at least once, because the list is only
     * created on the first registration.
     */
    private void notifyListeners(Folder folder, long l) {
        if(listeners2 != null) {
            for(FolderChangeListener listener : listeners2) {
                listener.onFolderChanged(folder, l);
            }
        }
    }

    public void addListener(FolderChangeListener folderchangelistener) {
        if(listeners2 == null)
            listeners2 = new ArrayList<>();
        // Duplicates are not filtered, so a listener added twice is called twice for each folder
        // choice.
        listeners2.add(folderchangelistener);
    }

    @Override
    protected void onFolderChosen(Folder folder) {
        super.onFolderChosen(folder);
        // The id is read after super.onFolderChosen returns, so any change the parent makes to
        // currentParam is already visible here.
        notifyListeners(folder, currentParam.folderId);
    }
}
