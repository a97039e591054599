/*
 * Cancel handler for the decryption progress dialog: it leaves the fragment's edit mode, dismisses
 * the dialog, then detaches the fragment's overlay view from the activity's decor view and clears
 * the reference.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;

class DecryptCancelListener implements DialogInterface.OnCancelListener {

    final DecryptFilesTask owner;

    DecryptCancelListener(DecryptFilesTask task) {
        owner = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.fragment.exitEditMode();
        dialogInterface.dismiss();
        ((ViewGroup) owner.fragment.getActivity().getWindow().getDecorView()).removeView(owner.fragment.overlayView);
        owner.fragment.overlayView = null;
    }
}
