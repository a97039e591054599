/*
 * Defers fragment.openFolder(folder) until whoever holds this runnable calls run.
 */
package com.cn21.ecloud.corp.fragment;

import com.cn21.ecloud.analysis.bean.Folder;

class ShareFolderRunnable implements Runnable {
    final Folder folder;
    final CorpShareFileFragment fragment;

    ShareFolderRunnable(CorpShareFileFragment corpsharefilefragment, Folder folder1) {
        fragment = corpsharefilefragment;
        folder = folder1;
    }

    @Override
    public void run() {
        fragment.openFolder(folder);
    }
}
