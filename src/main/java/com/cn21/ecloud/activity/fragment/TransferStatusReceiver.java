/*
 * Broadcast receiver for the container fragment: transfer status updates are forwarded to it, and
 * sign result broadcasts are accepted and ignored.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.utils.CommonUtils;

class TransferStatusReceiver extends BroadcastReceiver {
  final CloudContainerFragment owner;

  TransferStatusReceiver(CloudContainerFragment f) {
    owner = f;
  }

  @SuppressWarnings("StringEquality") @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.cn21.ecloud.ACTION_NOTICE_SIGN_RESULT" == action) {
      // sign results need no handling here
    } else if ("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS" == action) {
      // A failing cast or extra read is logged and the broadcast is otherwise ignored.
      try {
        TransferStatusBean tsb = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
        // Only a non-null bean with space type 0 reaches the fragment; any other is dropped.
        if (tsb != null && tsb.getSpaceType() == 0) {
          owner.updateTransferStatus(tsb);
        }
      } catch (Exception e) {
        CommonUtils.logException(e);
      }
    }
  }
}
