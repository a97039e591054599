package com.cn21.ecloud.smartalbum;

import android.view.View;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;

/**
 * Once the pick-out guide was seen, its tip bar goes away.
 */
class PickOutGuideListener implements OnGuideChangedListener {
    final ConcreteTagPhotoListFragment fragment;

    PickOutGuideListener(ConcreteTagPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowed(Controller controller) {
    }

    @Override
    public void onRemoved(Controller controller) {
        if (fragment.mSmartPhotoPickTips != null) {
            fragment.mSmartPhotoPickTips.setVisibility(View.GONE);
        }
    }
}
