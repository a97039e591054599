/*
 * Passes the files currently selected in the file list to the fragment's save-as dialog.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

class OpenFolderClickListener implements View.OnClickListener {
    final CorpCompanyFileFragment.FileMenuHelper host;

    OpenFolderClickListener(CorpCompanyFileFragment.FileMenuHelper host){
        this.host = host;
    }

    /**
     * This is a plain click listener, so each click opens the dialog with the selection at that
     * moment.
     */
    @Override
    public void onClick(View v) {
        host.fragment.showSaveAsDialog(this.host.fragment.fileListWorker.getSelectedFiles());
    }
}
