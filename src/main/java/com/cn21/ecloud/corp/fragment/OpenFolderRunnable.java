/*
 * Runnable that opens one captured folder on the company file fragment when run, so the call can
 * be posted for later execution.
 */
package com.cn21.ecloud.corp.fragment;

import com.cn21.ecloud.analysis.bean.Folder;

class OpenFolderRunnable implements Runnable {
    final CorpCompanyFileFragment fragment;
    final Folder folder;

    OpenFolderRunnable(CorpCompanyFileFragment fragment, Folder folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public void run() {
        fragment.openFolder(folder);
    }
}
