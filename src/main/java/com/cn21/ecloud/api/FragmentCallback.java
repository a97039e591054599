/*
 * Click handler wired to the image rename dialog's positive-click slot. It only closes the dialog
 * and renames nothing.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.ui.EditDialog;

class FragmentCallback implements View.OnClickListener {

    final FileRenameApi outer;
    final EditDialog dialog;

    FragmentCallback(FileRenameApi outer, EditDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
