/*
 * Click handler that only dismisses the confirm dialog it was built with, so no download starts.
 * DownloadConfirmListener dismisses the dialog and then starts the download.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DownloadCancelListener
    implements android.view.View.OnClickListener
{
    DownloadCancelListener(ShareFileReceivedFragment fragment, ConfirmDialog dialog)
    {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }

    final ShareFileReceivedFragment fragment;
    final ConfirmDialog dialog;
}
