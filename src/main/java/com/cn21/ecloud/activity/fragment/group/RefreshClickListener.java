/*
 * Click handler that only removes the error tip header from the fragment's list; it does not
 * reload the list.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final GroupSpaceListFragmentV2 fragment;

    RefreshClickListener(GroupSpaceListFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View paramView) {
        fragment.removeErrorTipHeader();
    }
}
