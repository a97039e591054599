/*
 * A debounced click handler that opens feedback through CommonUtils for MsgCenterShowActivity.
 * Unlike the clear handler, it leaves the error header showing.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class MsgShowShareClickListener extends DebouncedClickListener {
    final MsgCenterShowActivity activity;

    MsgShowShareClickListener(MsgCenterShowActivity msgCenterShowActivity) {
        this.activity = msgCenterShowActivity;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openFeedback(this.activity);
    }
}
