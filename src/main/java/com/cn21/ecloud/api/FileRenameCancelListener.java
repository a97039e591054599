/*
 * Click handler that closes the file rename dialog without validating input or sending any rename
 * request.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.ui.EditDialog;

class FileRenameCancelListener implements View.OnClickListener {

    final FileRenameApi outer;
    final EditDialog dialog;

    FileRenameCancelListener(FileRenameApi outer, EditDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
