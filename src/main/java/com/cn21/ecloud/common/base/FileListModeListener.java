package com.cn21.ecloud.common.base;

/**
 * Told when a file list changes mode: normal browsing, editing (selecting), or showing an error.
 */
public interface FileListModeListener {
    enum FileListMode {
        NORMAL, EDIT, ERROR
    }

    void onModeChanged(FileListMode mode);
}
