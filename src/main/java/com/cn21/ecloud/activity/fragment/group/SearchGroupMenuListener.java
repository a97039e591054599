/*
 * Handles the find-group item of the header menu by opening the group search screen, recording a
 * click event and then closing the popup.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.groupsearch.GroupSearchActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * 查找群的监听器
 *
 * @see DebouncedClickListener
 */
class SearchGroupMenuListener extends DebouncedClickListener {
    final  GroupContainerFragment groupFragment;

    SearchGroupMenuListener(GroupContainerFragment groupFragment){
        this.groupFragment = groupFragment;
    }
    @Override
    public void onNoMultiClick(View v) {
        Intent intent = new Intent(groupFragment.getActivity(), GroupSearchActivity.class);
        // Started from the host activity. Dismissal comes after both the start and the tracking
        // call.
        groupFragment.getActivity().startActivity(intent);
        // 点击查找群统计
        CommonUtils.trackClick("group_search_click", null);
        groupFragment.dismissRightMenu();
    }
}
