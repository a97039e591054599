package com.cn21.ecloud.home.fragment;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.filemanage.request.FileListParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateway file page of the gateway screen: the gateway file list, opening folders in place.
 * The opened folders form a stack of pages; back leaves edit mode first, then goes up one folder.
 */
public class GatewayFileFragment2 extends GatewayFileFragment {

    /** Hears which folder the page shows. */
    public interface FolderListener {
        void onFolderLoaded(Folder folder, boolean isRoot);
    }

    /** The opened folders, root first. */
    public static class Pages {
        private final List<Folder> folders = new ArrayList<Folder>();
        private FolderListener folderLoadCallback;

        public void setFolderLoadCallback(FolderListener callback) {
            this.folderLoadCallback = callback;
        }

        public int size() {
            return folders.size();
        }

        public Folder current() {
            return folders.isEmpty() ? null : folders.get(folders.size() - 1);
        }

        void push(Folder folder) {
            folders.add(folder);
            notifyLoaded();
        }

        Folder pop() {
            Folder folder = folders.remove(folders.size() - 1);
            notifyLoaded();
            return folder;
        }

        private void notifyLoaded() {
            if (folderLoadCallback != null) {
                folderLoadCallback.onFolderLoaded(current(), folders.size() <= 1);
            }
        }
    }

    private final Pages pages = new Pages();

    public Pages getPages() {
        return pages;
    }

    /** The host hears of edit mode changes, to swap its title and footer bars. */
    public void setGatewayFileCallback(ModeChangeListener callback) {
        addObserver(callback);
    }

    public boolean isEditing() {
        return selectionManager != null && selectionManager.isSelectMode();
    }

    @Override
    protected void onFolderClicked(Folder folder) {
        if (pages.size() == 0) {
            pages.push((Folder) getArguments().getSerializable("folder"));
        }
        pages.push(folder);
        openFolder(folder);
    }

    @Override
    public boolean handleBackPressed() {
        if (super.handleBackPressed()) {
            return true;
        }
        if (pages.size() > 1) {
            pages.pop();
            openFolder(pages.current());
            return true;
        }
        return false;
    }

    private void openFolder(Folder folder) {
        // Pull refresh and the empty view's reload start from requestParam, so it follows the
        // open folder.
        requestParam.folderPath = folder != null && folder.path != null ? folder.path : "";
        FileListParams param = requestParam.copy();
        param.fromCache = false;
        param.forceRefresh = true;
        loadFiles(param, new RefreshCallback(param));
    }
}
