package com.cn21.ecloud.smartalbum;

import com.app.hubert.guide.listener.OnPageChangedListener;

/**
 * Page 2 of the pick-out guide points at the selection footer, so selecting starts there.
 */
class PickOutGuidePageListener implements OnPageChangedListener {
    final ConcreteTagPhotoListFragment fragment;

    PickOutGuidePageListener(ConcreteTagPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageChanged(int position) {
        if (position == 1) {
            fragment.enterSelectionMode();
        }
    }
}
