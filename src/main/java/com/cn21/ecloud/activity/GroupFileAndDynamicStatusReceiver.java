/*
 * Handles broadcasts for GroupFileAndDynamicActivity. A transfer status update is forwarded to
 * updateTransferStatus, and the group-space exit or cancel action finishes the activity. Any other
 * action, including a null one, matches neither branch and is ignored.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.utils.CommonUtils;

class GroupFileAndDynamicStatusReceiver extends BroadcastReceiver {
    final GroupFileAndDynamicActivity activity;

    GroupFileAndDynamicStatusReceiver(GroupFileAndDynamicActivity groupFileAndDynamicActivity) {
        this.activity = groupFileAndDynamicActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS".equals(action)) {
                TransferStatusBean transferStatusBean = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
                // Only beans whose space type is 0 are forwarded; a missing extra is dropped.
                if (transferStatusBean != null && transferStatusBean.getSpaceType() == 0) {
                    this.activity.updateTransferStatus(transferStatusBean);
                }
            } else if ("com.cn21.ecloud.ACTION_EXIT_OR_CANCEL_GROUP_SPACE".equals(action)) {
                this.activity.finish();
            }
        } catch (Exception e) {
            // A failure such as an extra of another type failing the cast is logged here instead
            // of being thrown out of onReceive.
            CommonUtils.logException(e);
        }
    }
}
