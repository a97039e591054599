/*
 * On click, makes the ShareSentFragment owning the given header holder leave edit mode; the
 * clicked view is not inspected.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final ShareSentFragment.ShareHeaderHolder holder;

    SearchClickListener(ShareSentFragment.ShareHeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.ownerFragment.exitEditMode();
    }
}
