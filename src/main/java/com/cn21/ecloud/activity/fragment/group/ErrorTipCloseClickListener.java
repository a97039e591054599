/*
 * Close button handler for the error tip header. It only removes the header, without opening
 * feedback, from whichever of the two fragments the constructor received.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

class ErrorTipCloseClickListener implements View.OnClickListener {
    final GroupDynamicFragment fragment;
    final GroupSpaceListFragmentV2 listFragment;

    ErrorTipCloseClickListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
        this.listFragment = null;
    }

    ErrorTipCloseClickListener(GroupSpaceListFragmentV2 listFragment) {
        this.fragment = null;
        this.listFragment = listFragment;
    }

    @Override
    public void onClick(View v) {
        // Only one field is non-null, so the early return picks the owner.
        if (listFragment != null) {
            listFragment.removeErrorTipHeader();
            return;
        }
        fragment.removeErrorHeader();
    }
}
