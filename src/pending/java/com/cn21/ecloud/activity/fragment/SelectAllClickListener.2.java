package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * Opens the header's popup menu. Repeated quick clicks are filtered out.
 */
class SelectAllClickListener extends DebouncedClickListener {

    final ShareSentFragment.ShareHeaderHolder holder;

    SelectAllClickListener(ShareSentFragment.ShareHeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onNoMultiClick(View view) {
        holder.showPopupMenu();
    }
}
