/*
 * On click, only removes the owning ShareSentFragment's error header; it starts no reload or
 * refresh itself.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {

    final ShareSentFragment ownerFragment;

    ReloadClickListener2(ShareSentFragment fragment) {
        this.ownerFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ownerFragment.removeErrorHeader();
    }
}
