package com.cn21.ecloud.smartalbum;

import android.view.View;

import com.cn21.smartphotosdk.bean.PicFile;

import java.util.List;

/**
 * The confirm item of the delete sheet deletes the chosen photos (the cloud files with them).
 */
class DeleteConfirmClickListener extends com.cn21.ecloud.ui.widget.DebouncedClickListener {
    final ConcreteTagPhotoListFragment fragment;
    final List<PicFile> pickFiles;

    DeleteConfirmClickListener(ConcreteTagPhotoListFragment fragment, List<PicFile> pickFiles) {
        this.fragment = fragment;
        this.pickFiles = pickFiles;
    }

    @Override
    public void onNoMultiClick(View v) {
        if (fragment.deleteDialog != null) {
            fragment.deleteDialog.dismiss();
        }
        fragment.deleteSelectedFiles(pickFiles);
    }
}
