/*
 * Receives transfer status broadcasts and passes the TransferStatusBean from the transferStatus
 * extra to the activity, but only when its space type is 2.
 */
package com.cn21.ecloud.corp.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.utils.CommonUtils;

class CorpCloudFileTransferStatusReceiver extends BroadcastReceiver {
    final CorpCloudFileActivity activity;

    CorpCloudFileTransferStatusReceiver(CorpCloudFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            TransferStatusBean status =
                    (TransferStatusBean) intent.getSerializableExtra("transferStatus");
            // A broadcast without the extra is ignored.
            if (status == null) {
                return;
            }
            if (status.getSpaceType() == 2) {
                activity.showTransferStatus(status);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
}
