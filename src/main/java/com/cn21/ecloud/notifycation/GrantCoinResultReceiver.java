/*
 * Shows the tip from a GrantCoinResult broadcast, but only while this app's package owns the top
 * activity of the most recent running task. onReceive checks the foreground package, then passes
 * the serialized result extra to showResultTip.
 */
package com.cn21.ecloud.notifycation;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.GrantCoinResult;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

/**
 * 发放流量结果广播接收器
 *
 */
public class GrantCoinResultReceiver extends BroadcastReceiver {
	private static int duration = 5000; // 提示显示时长
	private void showResultTip(GrantCoinResult result, Context context) {
		// A tip appears only for a non-null result whose result field is "1" and whose resultTip
		// is non-empty.
		if (null != result && "1".equals(result.result)
				&& !TextUtils.isEmpty(result.resultTip)) {
			Toast.makeText(context, result.resultTip, duration).show();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.cn21.ecloud.action.Grant_COIN_RESULT".equals(intent.getAction())) {
			Logger2.i("GrantCoinResultReceiver",
					"Grant Coin Result Received data");
			try {
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				// Only the most recent task is requested, so the loop runs at most once.
				List<RunningTaskInfo> list = am.getRunningTasks(1);
				for (RunningTaskInfo runningTaskInfo : list) {
					ComponentName topActivity = runningTaskInfo.topActivity;
					Logger2.i("GrantCoinResultReceiver",
							"runningTaskInfo.topActivity with componentName = "
									+ topActivity);

					if (topActivity.getPackageName().equals(
							context.getPackageName())) {
						showResultTip(
								(GrantCoinResult) intent.getSerializableExtra("result"),
								context);
					} else {
						Logger2.i("GrantCoinResultReceiver", "应用在后台运行，不提示送流量结果");
					}
				}
			} catch (SecurityException e) {
				// A SecurityException from reading running tasks is logged, and no tip is shown.
				CommonUtils.logException(e);
			}
		}
	}
}
