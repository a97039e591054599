package com.cn21.ecloud.smartalbum;

import android.view.View;

/**
 * The "photos sorted wrongly? pick them out" tip shows the guide to picking out.
 */
class PickTipsClickListener implements View.OnClickListener {
    final ConcreteTagPhotoListFragment fragment;

    PickTipsClickListener(ConcreteTagPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showGuide();
    }
}
