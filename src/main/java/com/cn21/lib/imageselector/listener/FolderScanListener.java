package com.cn21.lib.imageselector.listener;

import com.cn21.lib.imageselector.bean.FolderInfo;

import java.util.List;

/**
 * Gets the picture folders that a scan found; it is called on the scanning thread.
 */
public interface FolderScanListener {
    void onFolderScanned(List<FolderInfo> folderInfos);
}
