package com.cn21.ecloud.smartalbum;

import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.RelativeGuide;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Page 1 of the pick-out guide, beside the "choose" button: its text is moved 200dp to the left so
 * it stays on the screen.
 */
class PickOutSelectGuide extends RelativeGuide {
    final ConcreteTagPhotoListFragment fragment;

    PickOutSelectGuide(ConcreteTagPhotoListFragment fragment, int layout, int gravity, int padding) {
        super(layout, gravity, padding);
        this.fragment = fragment;
    }

    @Override
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View anchor) {
        marginInfo.leftMargin -= CommonUtils.dip2px(parent.getContext(), 200.0F);
    }
}
