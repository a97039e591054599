/*
 * Keeps a reference to the apply-processing activity for the application list worker's listener.
 * It declares no methods of its own here.
 */
package com.cn21.ecloud.activity.groupmember;

import com.cn21.ecloud.ui.listworker.GroupApplyMsgItemListWorker;

class GroupApplyItemListener implements GroupApplyMsgItemListWorker.GroupApplyListener {
    final GroupSpaceApplyProcessActivity activity;

    GroupApplyItemListener(GroupSpaceApplyProcessActivity activity2) {
        this.activity = activity2;
    }
}
