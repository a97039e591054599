/*
 * Broadcast receiver that forwards transfer status updates to the share screen. It reads the
 * serializable "transferStatus" extra and passes it on only when it is present and its space type
 * is 0. A bad cast or any other exception is logged and the broadcast is dropped.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.utils.CommonUtils;

class TransferStatusReceiver2 extends BroadcastReceiver {
    final ShareActivityNew shareActivity;

    TransferStatusReceiver2(ShareActivityNew shareActivityNew) {
        this.shareActivity = shareActivityNew;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            TransferStatusBean statusBean = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
            if (statusBean != null && statusBean.getSpaceType() == 0) {
                shareActivity.updateTransferStatus(statusBean);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
}
