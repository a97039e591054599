/*
 * Positive button for copying files into a save path: it closes its dialog, then either shows the
 * network-change dialog or copies at once. It also holds the fragment, files and path that the two
 * network-dialog buttons read.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class ShareNetChangeClickListener implements View.OnClickListener {
    final ShareFileFragment shareFragment;
    final ConfirmDialog dialog;
    final List files;
    final String savePath;
    ShareNetChangeClickListener(ShareFileFragment fragment, ConfirmDialog dialog, List fileList, String targetPath) {
        shareFragment = fragment;
        this.dialog = dialog;
        files = fileList;
        savePath = targetPath;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // While the global flag is set, the copy waits on the network dialog: its confirm button
        // clears the flag and copies, and its queue button copies in queue-only mode.
        if (com.cn21.ecloud.base.AppConfig2.needNetChangeConfirm) {
            // show the net change dialog
            NetChangeDialogActivity.showNetChangeDialog(shareFragment.getActivity(),
                    new NetChangeConfirmClickListener(this), new NetChangeQueueClickListener(this));
        } else {
            // With the flag off, the copy runs at once without queue-only mode.
            shareFragment.copyFilesToFolder(files, savePath, false);
        }
    }
}
