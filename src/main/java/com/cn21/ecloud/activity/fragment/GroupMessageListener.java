/*
 * Receives message add and remove callbacks from EventBusManager for a MainCenterFragment,
 * screening each message by its id against the group_new_message key.
 */
package com.cn21.ecloud.activity.fragment;

import android.text.TextUtils;

import com.cn21.ecloud.bean.MessageBean;
import com.cn21.ecloud.utils.EventBusManager;

import java.util.List;

class GroupMessageListener implements EventBusManager.MessageListener {
    final MainCenterFragment host;

    GroupMessageListener(MainCenterFragment mainCenterFragment) {
        this.host = mainCenterFragment;
    }

    @Override // com.cn21.ecloud.utils.EventBusManager.MessageListener
    public void onMessageAdded(MessageBean message, List<MessageBean> list) {
        if (message == null || TextUtils.isEmpty(message.msgId) || !message.msgId.equals("group_new_message")) {
        }
    }

    @Override // com.cn21.ecloud.utils.EventBusManager.MessageListener
    public void onMessageRemoved(MessageBean message, List<MessageBean> list) {
        // On removal, the check is whether EventBusManager still holds any group_new_message
        // entry, not the removed message's own id.
        if (message != null && !TextUtils.isEmpty(message.msgId) && EventBusManager.getInstance().hasMessage("group_new_message")) {
        }
    }
}
