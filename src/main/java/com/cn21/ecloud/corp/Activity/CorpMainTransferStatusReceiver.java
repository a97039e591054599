/*
 * Listens for the UPDATE_TRANSFER_STATUS action and forwards its TransferStatusBean to the
 * activity's updateTransferStatus when the space type is 2.
 */
package com.cn21.ecloud.corp.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.utils.CommonUtils;

class CorpMainTransferStatusReceiver extends BroadcastReceiver {
    CorpMainTransferStatusReceiver(CorpMainActivity activity) {
        this.activity = activity;
    }
    final CorpMainActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Broadcasts with any other action, or without the transferStatus extra, are ignored.
            if ("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS".equals(intent.getAction())) {
                TransferStatusBean status =
                        (TransferStatusBean)intent.getSerializableExtra("transferStatus");
                if (status == null) {
                    return;
                }
                if (status.getSpaceType() == 2) {
                    this.activity.updateTransferStatus(status);
                }
            }
            return;
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
}
