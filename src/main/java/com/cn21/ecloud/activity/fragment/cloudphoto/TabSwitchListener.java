/*
 * Maps the three tab positions to CloudPhotoFragment tabs: first to PERSONAL, second to UNKNOWN,
 * third to ALBUM.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.ThreeTabView;

class TabSwitchListener implements ThreeTabView.TabSelectListener {
    final CloudPhotoFragment cloudPhotoFragment;

    TabSwitchListener(CloudPhotoFragment fragment) {
        this.cloudPhotoFragment = fragment;
    }

    @Override
    public void onTabSelected(View view, ThreeTabView.TabPosition position) {
        // A position other than these three falls through every branch and leaves the current tab
        // unchanged.
        if (position == ThreeTabView.TabPosition.FIRST_TAB) {
            this.cloudPhotoFragment.selectTab(CloudPhotoFragment.Tab.PERSONAL);
        } else if (position == ThreeTabView.TabPosition.SECOND_TAB) {
            this.cloudPhotoFragment.selectTab(CloudPhotoFragment.Tab.UNKNOWN);
        } else if (position == ThreeTabView.TabPosition.THIRD_TAB) {
            this.cloudPhotoFragment.selectTab(CloudPhotoFragment.Tab.ALBUM);
        }
    }
}
