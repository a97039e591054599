/*
 * Refresh button of the service error layout. It reloads page 1 as a REFRESH of 30 items, the same
 * request a pull-down refresh makes.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final GroupDynamicFragment fragment;

    RefreshClickListener2(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.requestPage = 1;
        fragment.loadDynamicList(fragment.groupSpace.groupSpaceId, null, fragment.requestPage, 30, GroupDynamicFragment.LoadType.REFRESH);
        if (fragment.adapter != null) fragment.adapter.shouldClearOnNotify = true;
    }
}
