/*
 * A debounced click handler that calls refresh(true) on MsgCenterShowActivity and behaves exactly
 * like the first refresh handler.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class MsgShowRefreshClickListener2 extends DebouncedClickListener {
    final MsgCenterShowActivity activity;

    MsgShowRefreshClickListener2(MsgCenterShowActivity msgCenterShowActivity) {
        this.activity = msgCenterShowActivity;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.activity.refresh(true);
    }
}
