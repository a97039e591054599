package com.cn21.ecloud.corp.fragment;

import com.cn21.ecloud.analysis.bean.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用观察者模式回调选择的文件夹变更
 */
public class FolderChangeNotifier2 extends CorpShareFileSearchFragment {
    /**
     * Created lazily on the first registration; stays null while nobody listens.
     */
    private List<FolderChangeListener> folderListeners;

    public static interface FolderChangeListener {
        void onFolderChanged(Folder folder, long folderId);
    }

    public void setFolderOpenListener(FolderChangeListener listener) {
        if (folderListeners == null) {
            folderListeners = new ArrayList<>();
        }
        // The folder container sets the listener each time it shows this fragment, reused ones
        // included, so the new listener replaces the earlier one.
        folderListeners.clear();
        folderListeners.add(listener);
    }

    private void notifyFolderChanged(Folder folderInfo, long fileListFolderId) {
        // With no listener ever registered, a notification is a no-op.
        if (folderListeners != null) {
            for (FolderChangeListener listener : folderListeners) {
                listener.onFolderChanged(folderInfo, fileListFolderId);
            }
        }
    }

    /**
     * Opening a folder only notifies listeners and does not navigate; the id passed is the current
     * request's folder, not the opened one.
     */
    @Override
    protected void openFolder(Folder folderInfo) {
        notifyFolderChanged(folderInfo, currentRequest.folderId);
    }
}
