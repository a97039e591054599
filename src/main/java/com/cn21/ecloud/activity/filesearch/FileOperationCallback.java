/*
 * Declares the events a file list raises toward its host: deletion, selection changes, opening,
 * renaming, and copying, moving, sharing or downloading lists of items.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.bean.FolderOrFile;

import java.util.List;

public interface FileOperationCallback {
    void onDeleted(List<FolderOrFile> items);
    void onSelectionChanged(FolderOrFile item, boolean selected);
    void onOpen(FolderOrFile item);
    void onRename(FolderOrFile item);
    void onCopy(List<FolderOrFile> items);
    void onMove(List<FolderOrFile> items);
    void onShare(List<FolderOrFile> items);
    void onDownload(List<FolderOrFile> items);
}
