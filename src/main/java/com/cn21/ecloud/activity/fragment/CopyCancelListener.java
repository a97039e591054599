/*
 * Click handler that only dismisses the confirm dialog it was built with, so no copy starts.
 * CopyConfirmListener dismisses the dialog and then starts the copy.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class CopyCancelListener
    implements android.view.View.OnClickListener
{
    CopyCancelListener(ShareFileReceivedFragment fragment, ConfirmDialog dialog)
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
