/*
 * Runnable that opens the stored folder in the fragment when it runs, so the open can be posted
 * for later instead of called directly.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.Folder;

class RefreshFolderRunnable implements Runnable {

    final CloudFileFragment fragment;
    final Folder folder;

    @Override
    public void run() {
        fragment.openFolder(folder);
    }

    RefreshFolderRunnable(CloudFileFragment cloudfilefragment, Folder folder1) {
        super();
        fragment = cloudfilefragment;
        folder = folder1;
    }
}
