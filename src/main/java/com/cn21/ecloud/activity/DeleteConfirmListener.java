/*
 * Confirm-button handler for a dialog. A click asks the picture page to save the captured file to
 * the personal cloud, then closes the dialog.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.ui.ConfirmDialog;

class DeleteConfirmListener implements View.OnClickListener {
    final ConfirmDialog confirmDialog;
    final DisplayMyPic picPage;
    final File targetFile;

    DeleteConfirmListener(DisplayMyPic picPage, File targetFile, ConfirmDialog confirmDialog) {
        this.picPage = picPage;
        this.targetFile = targetFile;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        // The file saved is the one captured when the listener was built, not whichever file is
        // current when the button is pressed.
        picPage.saveToPersonalCloud(targetFile);
        confirmDialog.dismiss();
    }
}
