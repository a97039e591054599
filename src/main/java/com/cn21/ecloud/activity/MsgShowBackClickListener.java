/*
 * A debounced click handler that hides the error header on MsgCenterShowActivity and does nothing
 * else.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class MsgShowBackClickListener extends DebouncedClickListener {
    final MsgCenterShowActivity activity;

    MsgShowBackClickListener(MsgCenterShowActivity msgCenterShowActivity) {
        this.activity = msgCenterShowActivity;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.activity.hideErrorHeader();
    }
}
