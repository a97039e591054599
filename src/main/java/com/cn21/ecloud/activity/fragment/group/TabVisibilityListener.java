/*
 * Updates the header when the top tab changes: tab 1 shows the right menu icon and hides the tip
 * bar, and tab 2 does the reverse.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.activity.fragment.uploadmenu.OnTabSelectedListener;

/**
 * 顶部Tab更改时的监听器，在切换时更新头部右侧按钮和提示栏的显示
 *
 * @see OnTabSelectedListener
 */
class TabVisibilityListener implements OnTabSelectedListener {
    final GroupContainerFragment groupFragment;

    TabVisibilityListener(GroupContainerFragment groupFragment){
        this.groupFragment = groupFragment;
    }
    @Override
    public void onTabSelected(int position) {
        // Any other position leaves both views as they are. Both views are created in initView, so
        // this must not run before it.
        switch (position) {
            case 1:
                groupFragment.headerHolder.rightIcon.setVisibility(View.VISIBLE);
                groupFragment.tipLayout.setVisibility(View.GONE);
                break;
            case 2:
                groupFragment.headerHolder.rightIcon.setVisibility(View.GONE);
                groupFragment.tipLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
