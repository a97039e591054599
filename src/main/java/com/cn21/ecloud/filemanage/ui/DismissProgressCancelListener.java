/*
 * Cancel handler tied directly to a fragment rather than a task: it exits edit mode, dismisses the
 * dialog, then detaches the fragment's overlay view from the activity's decor view and clears the
 * field.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;

class DismissProgressCancelListener implements DialogInterface.OnCancelListener {

    final CloudFileFragment fragment;

    DismissProgressCancelListener(CloudFileFragment fragment) {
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
