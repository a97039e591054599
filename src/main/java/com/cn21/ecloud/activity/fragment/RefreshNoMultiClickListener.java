/*
 * Calls refresh(true) on the owning ShareSentFragment from onNoMultiClick, the hook
 * DebouncedClickListener exposes, rather than from a plain onClick.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class RefreshNoMultiClickListener extends DebouncedClickListener {

    final ShareSentFragment ownerFragment;

    RefreshNoMultiClickListener(ShareSentFragment fragment) {
        this.ownerFragment = fragment;
    }

    @Override
    public void onNoMultiClick(View view) {
        ownerFragment.refresh(true);
    }
}
