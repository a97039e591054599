/*
 * Handles the confirm action of the fragment's confirm menu by passing the captured file list to
 * the fragment's fetchFileDetails and then dismissing that menu.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class ConfirmDeleteClickListener2 extends DebouncedClickListener{
    final FamilyPictureFragment fragment;
    final List files;

    ConfirmDeleteClickListener2(FamilyPictureFragment fragment, List files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void onNoMultiClick(View v) {
        // The list is the one captured when this listener was built, not one re-read from the
        // selection at click time.
        this.fragment.fetchFileDetails(this.files);
        this.fragment.confirmMenu.dismiss();
    }
}
