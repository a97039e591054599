/*
 * Maps the three tabs of ThreeTabView to codes for LocalImageList2Activity.switchTab: the first
 * tab selects 2, the second 1 and the third 3.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.ThreeTabView;

class LocalImageTabSelectListener implements ThreeTabView.TabSelectListener {

    final LocalImageList2Activity activity;

    LocalImageTabSelectListener(LocalImageList2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(View clickView, ThreeTabView.TabPosition pos) {
        if (pos == ThreeTabView.TabPosition.FIRST_TAB) {
            // Tab order and codes differ: the first tab passes 2, not 1.
            activity.switchTab(2);
        } else if (pos == ThreeTabView.TabPosition.SECOND_TAB) {
            activity.switchTab(1);
        } else if (pos == ThreeTabView.TabPosition.THIRD_TAB) {
            activity.switchTab(3);
        }
    }
}
