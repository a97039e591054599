/*
 * Click handler built on DebouncedClickListener that opens contacts through CommonUtils using the
 * owning fragment's activity context; the clicked view is not inspected.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class ContactClickListener extends DebouncedClickListener {

    final ShareSentFragment ownerFragment;

    ContactClickListener(ShareSentFragment fragment) {
        this.ownerFragment = fragment;
    }
    @Override
    public void onNoMultiClick(View view) {
        CommonUtils.openContacts(ownerFragment.mContext);
    }
}
