/*
 * Binds one ShareItem to a DebouncedClickListener. When the base class reports a click through
 * onNoMultiClick, the bound item is passed to the owner's onShareItemSelected.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.bean.ShareItem;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * 分享面板元素选中时处理
 */
class ShareItemClickListener extends DebouncedClickListener {
    final GroupSettingFragment owner;
    final ShareItem shareItem;

    ShareItemClickListener(GroupSettingFragment fragment, ShareItem shareItem) {
        this.owner = fragment;
        this.shareItem = shareItem;
    }

    @Override
    public void onNoMultiClick(View v) {
        owner.onShareItemSelected(shareItem);
    }
}
