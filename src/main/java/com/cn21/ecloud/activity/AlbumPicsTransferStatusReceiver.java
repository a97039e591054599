/*
 * Receives transfer status broadcasts and shows them in the album photo screen's title bar.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.utils.CommonUtils;

class AlbumPicsTransferStatusReceiver extends BroadcastReceiver {

    final AlbumPicsActivity activity;

    AlbumPicsTransferStatusReceiver(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, such as a failed cast of the extra, is logged and dropped, so the
        // broadcast never throws out of onReceive.
        try {
            TransferStatusBean transferStatus = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
            // Only statuses with spaceType 0 are shown. A missing extra gives null and is skipped.
            if(transferStatus != null && transferStatus.getSpaceType()==0) {
                activity.titleBar.setTransferStatus(transferStatus);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
}
