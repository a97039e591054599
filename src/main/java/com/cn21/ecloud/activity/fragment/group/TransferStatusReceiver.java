/*
 * Updates the header transfer icon from local broadcasts carrying the transfer status action.
 * GroupContainerFragment registers it while its view exists.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * TransferStatusReceiver
 *
 * @desc 广播接收器 用于接收传输更新图标的消息通知
 */
class TransferStatusReceiver extends BroadcastReceiver {
    final GroupContainerFragment groupFragment;

    TransferStatusReceiver(GroupContainerFragment groupFragment) {
        this.groupFragment = groupFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS".equals(intent.getAction())) {
            try {
                TransferStatusBean bean = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
                // Applies only statuses with space type 0, the same type initView reads; a missing
                // header or extra is skipped.
                if (groupFragment.headerHolder != null && bean != null && bean.getSpaceType() == 0) {
                    groupFragment.headerHolder.updateTransfer(bean);
                }
            } catch (Exception e) {
                CommonUtils.logException(e);
            }

        }
    }
}
