/*
 * A debounced click handler that opens feedback through CommonUtils and then hides the activity's
 * error header.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class MsgShowClearClickListener extends DebouncedClickListener {
    final MsgCenterShowActivity activity;

    MsgShowClearClickListener(MsgCenterShowActivity msgCenterShowActivity) {
        this.activity = msgCenterShowActivity;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openFeedback(this.activity);
        this.activity.hideErrorHeader();
    }
}
