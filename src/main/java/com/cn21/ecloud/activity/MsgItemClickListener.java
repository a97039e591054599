/*
 * Adapts MsgItemListWorker's message click callback to MsgCenterShowActivity by passing each
 * clicked UserMsg straight to the activity's onMessageClick.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.UserMessage;
import com.cn21.ecloud.ui.listworker.MsgItemListWorker;

class MsgItemClickListener implements MsgItemListWorker.OnMessageClickListener {
    final MsgCenterShowActivity activity;

    MsgItemClickListener(MsgCenterShowActivity msgCenterShowActivity) {
        this.activity = msgCenterShowActivity;
    }

    @Override
    public void onMessageClick(UserMessage.UserMsg message) {
        this.activity.onMessageClick(message);
    }
}
