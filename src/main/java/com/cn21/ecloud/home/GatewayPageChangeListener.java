package com.cn21.ecloud.home;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tabs of the gateway screen in step with the pager: the bottom cursor follows the
 * swipe, and the selected page becomes the current tab.
 */
class GatewayPageChangeListener implements ViewPager.OnPageChangeListener {
    final GatewayManagerActivity activity;

    GatewayPageChangeListener(GatewayManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.mBottomCursor.setTranslationX(activity.offset * (position + positionOffset));
    }

    @Override
    public void onPageSelected(int position) {
        activity.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
