/*
 * Click handler for the copy confirm dialog. It dismisses the dialog, then passes its stored file
 * list to the fragment's runProcessTask. The dialog and list are fixed at construction, so each
 * dialog needs its own listener.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class CopyConfirmListener
    implements android.view.View.OnClickListener
{
    CopyConfirmListener(ShareFileReceivedFragment fragment, ConfirmDialog dialog, List fileList)
    {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
        this.fileList = fileList;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        fragment.runProcessTask(fileList);
    }

    final ShareFileReceivedFragment fragment;
    final ConfirmDialog dialog;
    final List fileList;
}
