package com.cn21.ecloud.smartalbum;

import android.view.View;

/**
 * The confirm item of the "not this person / place / class" sheet takes the chosen photos out of
 * the class.
 */
class RemoveTagConfirmClickListener extends com.cn21.ecloud.ui.widget.DebouncedClickListener {
    final ConcreteTagPhotoListFragment fragment;

    RemoveTagConfirmClickListener(ConcreteTagPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        if (fragment.removeTagDialog != null) {
            fragment.removeTagDialog.dismiss();
        }
        fragment.removeTagFromPhotos();
    }
}
