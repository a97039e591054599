/*
 * Receives transfer status broadcasts and passes each status to the container fragment, but only
 * when its space type matches that of the fragment's current space token.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.utils.CommonUtils;

class TransferStatusReceiver extends BroadcastReceiver {
    final HomeShareContainerFragment listFragment;

    TransferStatusReceiver(HomeShareContainerFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            TransferStatusBean transferStatus = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
            // A broadcast with no status extra, or with another space's status, is dropped.
            if (transferStatus == null || transferStatus.getSpaceType() != listFragment.requestParam.spaceToken.getSpaceType()) {
                return;
            }
            listFragment.updateTransferStatus(transferStatus);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
}
