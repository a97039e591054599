/*
 * A debounced click handler that opens the network error page for MsgCenterShowActivity through
 * CommonUtils and has no other effect.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class MsgShowGroupClickListener extends DebouncedClickListener {
    final MsgCenterShowActivity activity;

    MsgShowGroupClickListener(MsgCenterShowActivity msgCenterShowActivity) {
        this.activity = msgCenterShowActivity;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openNetworkErrorPage(this.activity);
    }
}
