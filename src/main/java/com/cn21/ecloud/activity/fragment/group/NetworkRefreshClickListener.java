/*
 * Retry button of the network error layout. It requests page 1 again as a REFRESH of 30 items, the
 * same steps a pull-down refresh in ListViewRefreshListener takes.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class NetworkRefreshClickListener extends DebouncedClickListener {
    final GroupDynamicFragment fragment;

    NetworkRefreshClickListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View view) {
        fragment.requestPage = 1;
        fragment.loadDynamicList(fragment.groupSpace.groupSpaceId, null, fragment.requestPage, 30, GroupDynamicFragment.LoadType.REFRESH);
        if (fragment.adapter != null) fragment.adapter.shouldClearOnNotify = true;
    }
}
