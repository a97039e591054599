/*
 * Handles the create-group item of the header menu. It asks the group list to open group creation,
 * records a click event, then closes the popup menu.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * 创建群的监听器
 *
 * @see DebouncedClickListener
 */
class CreateGroupMenuListener extends DebouncedClickListener {
    final  GroupContainerFragment groupFragment;

    CreateGroupMenuListener(GroupContainerFragment groupFragment){
        this.groupFragment = groupFragment;
    }
    @Override
    public void onNoMultiClick(View v) {
        // listFragment is set in initFragment. The null check skips only the open step, so
        // tracking and dismissal still run.
        if (groupFragment.listFragment != null) {
            groupFragment.listFragment.openCreateGroup();
        }
        // 点击创建群统计
        CommonUtils.trackClick("group_create", null);
        groupFragment.dismissRightMenu();
    }
}
