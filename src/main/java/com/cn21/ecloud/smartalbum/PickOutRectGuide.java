package com.cn21.ecloud.smartalbum;

import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.RelativeGuide;

/**
 * Page 2 of the pick-out guide, above the "not this ..." button of the selection footer.
 */
class PickOutRectGuide extends RelativeGuide {
    final ConcreteTagPhotoListFragment fragment;

    PickOutRectGuide(ConcreteTagPhotoListFragment fragment, int layout, int gravity, int padding) {
        super(layout, gravity, padding);
        this.fragment = fragment;
    }

    @Override
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View anchor) {
        marginInfo.leftMargin = -padding;
    }
}
