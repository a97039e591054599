/*
 * A debounced click handler that calls refresh(true) on MsgCenterShowActivity, the same call made
 * by the other two refresh handlers.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class MsgShowRefreshClickListener extends DebouncedClickListener {
    final MsgCenterShowActivity activity;

    MsgShowRefreshClickListener(MsgCenterShowActivity msgCenterShowActivity) {
        this.activity = msgCenterShowActivity;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.activity.refresh(true);
    }
}
