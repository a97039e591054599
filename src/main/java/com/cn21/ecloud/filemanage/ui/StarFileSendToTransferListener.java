/*
 * Confirm handler of the star file download dialog. It closes the dialog, then either downloads
 * the files to folderPath at once or, while the shared network change prompt flag is set, shows
 * that prompt instead. The prompt's two choices, StarFileNetConfirmListener and
 * StarFileQueueListener, read this object's files and folderPath.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class StarFileSendToTransferListener implements View.OnClickListener {
   
    StarFileSendToTransferListener(StarFileFragment paramStarFileFragment, ConfirmDialog paramConfirmDialog, List<FolderOrFile> paramList, String paramString) {
        this.starFragment = paramStarFileFragment;
        this.dialog = paramConfirmDialog;
        this.files = paramList;
        this.folderPath = paramString;
    }

    public void onClick(View paramView) {
        // The dialog is closed on both paths, before the prompt or the download starts.
        this.dialog.dismiss();
        // The flag is static, so once StarFileNetConfirmListener clears it, every later send goes
        // straight to downloadFiles with the queue flag off.
        if (AppConfig2.showNetChangePrompt)
            NetChangeDialogActivity.showNetChangeDialog(this.starFragment.getActivity(), new StarFileNetConfirmListener(this), new StarFileQueueListener(this));
        else
            this.starFragment.downloadFiles(this.files, this.folderPath, false);
    }
    
    final ConfirmDialog dialog;
    final StarFileFragment starFragment;
    final List<FolderOrFile> files;
    final String folderPath;
}
