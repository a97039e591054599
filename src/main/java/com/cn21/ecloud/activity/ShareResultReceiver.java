/*
 * Broadcast receiver that completes a WeChat or Yixin share started by the activity, turning the
 * result broadcast into a call on the pending share's callback.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.bean.SharedOptions;

class ShareResultReceiver extends BroadcastReceiver {

	final ShareWindowActivity activity;

	ShareResultReceiver(ShareWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A missing errCode reads as -1, so only an explicit 0 counts as success.
		int errCode = intent.getIntExtra("errCode", -1);
		if (activity.currentSharedProcess != null) {
			SharedOptions option = activity.currentSharedProcess.getShareType();
			ShareHelper.ShareCallback callback = activity.currentSharedProcess.getCallback();
			// A broadcast is acted on only when a share is in progress and the action matches that
			// share's channel, so a WeChat result that arrives while a Yixin share is pending is
			// ignored.
			if (action.equals("com.cn21.ecloud.ACTION_WX_RESULT") && (option == SharedOptions.WEIXIN || option == SharedOptions.WEIXIN_TL)) {
				if (errCode == 0) {
					callback.onFinished(false);
				} else {
					callback.onError(null);
				}
			} else if (action.equals("com.cn21.ecloud.ACTION_YX_RESULT") && (option == SharedOptions.YIXIN || option == SharedOptions.YIXIN_TL)) {
				if (errCode == 0) {
					callback.onFinished(false);
				} else {
					callback.onError(null);
				}
			}
		}
	}

}
