/*
 * Click handler for the download confirm dialog. It dismisses the dialog, then calls downloadFiles
 * with the file list and addedOnly flag captured at construction.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class DownloadConfirmListener
    implements android.view.View.OnClickListener
{
    DownloadConfirmListener(ShareFileReceivedFragment fragment, ConfirmDialog dialog, List fileList, boolean addedOnly)
    {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
        this.fileList = fileList;
        this.addedOnly = addedOnly;
    }

    @Override
    public void onClick(View v)
    {
        // The dialog is dismissed before downloadFiles runs, so it is already closed even if that
        // call throws.
        dialog.dismiss();
        fragment.downloadFiles(fileList, addedOnly);
    }

    final ShareFileReceivedFragment fragment;
    final ConfirmDialog dialog;
    final List fileList;
    final boolean addedOnly;
}
