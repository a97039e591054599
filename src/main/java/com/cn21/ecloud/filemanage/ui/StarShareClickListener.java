/*
 * Click handler that opens the save dialog for the files currently selected in the fragment's list
 * worker.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;

import java.util.List;

class StarShareClickListener implements View.OnClickListener {
    final ShareFileFragment.ActionBarController shareBinder;
    StarShareClickListener(ShareFileFragment.ActionBarController b1) { shareBinder = b1; }
    @Override
    public void onClick(View view) {
        List<FolderOrFile> selectedFiles = shareBinder.fragment.listWorker.getSelectedFiles();
        shareBinder.fragment.showSaveDialog(selectedFiles);
    }
}
