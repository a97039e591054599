package com.cn21.ecloud.home;

import android.support.v4.view.ViewPager;

/**
 * Moves the about screen's dot indicator to the shown page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final AboutHomeCloudActivity activity;

    PageChangeListener(AboutHomeCloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.dot0.setSelected(position == 0);
        activity.dot1.setSelected(position == 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
