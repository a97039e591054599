/*
 * Calls refresh(true) on the owning ShareSentFragment for every click, implementing
 * View.OnClickListener directly.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {

    final ShareSentFragment ownerFragment;

    RefreshClickListener2(ShareSentFragment fragment) {
        this.ownerFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ownerFragment.refresh(true);
    }
}
