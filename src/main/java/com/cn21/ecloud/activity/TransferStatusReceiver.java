/*
 * Receives transfer status broadcasts and updates the file screen's transfer icon, but only for
 * the space type the screen is currently showing.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.utils.CommonUtils;

class TransferStatusReceiver extends BroadcastReceiver {

	final CloudFileActivity activity;
	
	TransferStatusReceiver(CloudFileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 接到传输状态改变消息更新传输状态图标
		try {
			// Any failure, such as a missing request param or token, is caught and logged rather
			// than thrown out of onReceive.
			TransferStatusBean bean = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
			if (bean != null) {
				if (bean.getSpaceType() == activity.requestParam.spaceToken.getSpaceType())
					activity.updateTransferStatus(bean);
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}

}
