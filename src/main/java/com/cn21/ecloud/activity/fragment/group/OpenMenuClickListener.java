/*
 * Click handler that asks the fragment to open its create-group action.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

class OpenMenuClickListener implements View.OnClickListener {
    final GroupSpaceListFragmentV2 fragment;

    OpenMenuClickListener(GroupSpaceListFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCreateGroup();
    }
}
