/*
 * Cancel handler that restores the fragment's normal state: it exits edit mode, dismisses the
 * dialog, then removes the fragment's overlay view from the activity's decor view and clears the
 * reference.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;

class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final CloudFileFragment fragment;

    ProgressCancelListener(CloudFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        fragment.exitEditMode();
        dialogInterface.dismiss();
        ((ViewGroup) fragment.getActivity().getWindow().getDecorView()).removeView(fragment.overlayView);
        fragment.overlayView = null;
    }
}
