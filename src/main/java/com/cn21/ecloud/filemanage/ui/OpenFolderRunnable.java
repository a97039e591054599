/*
 * Runnable that opens the given folder in the home file fragment when run, leaving the timing of
 * openFolder to whoever posts or executes it.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.Folder;

class OpenFolderRunnable implements Runnable {
    final HomeCloudFileFragment fragment;
    final Folder folder;

    OpenFolderRunnable(HomeCloudFileFragment fragment, Folder folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public void run() {
        fragment.openFolder(folder);
    }
}
