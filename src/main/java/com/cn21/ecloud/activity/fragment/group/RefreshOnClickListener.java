/*
 * Refresh button without debouncing. It clears the adapter's cache and reloads from page 1, 30
 * items per page, in REFRESH mode.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

class RefreshOnClickListener implements View.OnClickListener {
    final GroupSpaceListFragmentV2 fragment;

    RefreshOnClickListener(GroupSpaceListFragmentV2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View paramView) {
        if (fragment.groupAdapter != null) {
            fragment.groupAdapter.clearCache();
        }
        // startPage goes back to 1, so the reload starts from the first page.
        fragment.startPage = 1;
        fragment.loadGroupSpaces(fragment.startPage,
                30,
                GroupSpaceListFragmentV2.LoadMode.REFRESH);
    }
}
