/*
 * Debounced refresh button: repeated taps are filtered by DebouncedClickListener. Each accepted
 * tap clears the adapter's cache and reloads page 1 in pages of 30.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class RefreshNoMultiClickListener extends DebouncedClickListener {
    final GroupSpaceListFragmentV2 fragment;

    RefreshNoMultiClickListener(GroupSpaceListFragmentV2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onNoMultiClick(View paramView) {
        if (fragment.groupAdapter != null) {
            fragment.groupAdapter.clearCache();
        }
        // Resetting startPage to 1 keeps a later load-more counting from the refreshed first page.
        fragment.startPage = 1;
        fragment.loadGroupSpaces(fragment.startPage,
                30,
                GroupSpaceListFragmentV2.LoadMode.REFRESH);
    }
}
