/*
 * Calls refresh(true) on the owning ShareSentFragment for every click; its behavior matches
 * RefreshClickListener2.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

class RefreshOnClickListener implements View.OnClickListener {

    final ShareSentFragment ownerFragment;

    RefreshOnClickListener(ShareSentFragment fragment) {
        this.ownerFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ownerFragment.refresh(true);
    }
}
