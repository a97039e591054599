/*
 * Forwards transfer status broadcasts to the host's title bar only when they match the active tab,
 * spaceType 0 for personal and 1 for family, the same mapping that refreshTransferStatus uses.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.utils.CommonUtils;

class TransferStatusReceiver2 extends BroadcastReceiver {
    final CloudPhotosFragment host;

    TransferStatusReceiver2(CloudPhotosFragment cloudPhotosFragment) {
        this.host = cloudPhotosFragment;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Any exception while reading the extra or updating the bar, such as an extra of the wrong
        // type, is logged and the broadcast is dropped.
        try {
            TransferStatusBean transferStatusBean = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
            if (transferStatusBean != null) {
                if (this.host.photoType == CloudPhotosFragment.PhotoType.PERSONAL_PHOTOS && transferStatusBean.getSpaceType() == 0) {
                    this.host.titleBar.updateTransfer(transferStatusBean);
                } else if (this.host.photoType == CloudPhotosFragment.PhotoType.FAMILY_PHOTOS && transferStatusBean.getSpaceType() == 1) {
                    this.host.titleBar.updateTransfer(transferStatusBean);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
}
