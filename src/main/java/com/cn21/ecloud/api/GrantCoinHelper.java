/*
 * Requests a coin grant for a task id. The result goes to a GrantCoinListener or, when no listener
 * was given, out as a broadcast with the "com.cn21.ecloud.action.Grant_COIN_RESULT" action and the
 * result under the "result" extra. The context is held only through a WeakReference; once it has
 * been collected, the broadcast is silently skipped.
 */
package com.cn21.ecloud.api;

import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.GrantCoinResult;
import com.cn21.ecloud.utils.CommonUtils;

import java.lang.ref.WeakReference;

public class GrantCoinHelper {

	public static interface GrantCoinListener {
		public void onCoinGranted(GrantCoinResult result);
	}

	private WeakReference<Context> mContextRef;
	GrantCoinListener listener;
	public GrantCoinHelper(Context context) {
		this(context, null);
	}

	public GrantCoinHelper(Context context, GrantCoinListener listener) {
		mContextRef = new WeakReference<Context>(context);
		this.listener = listener;
	}

	public void grantCoin(String taskId) {
		GrantCoinTask task = new GrantCoinTask(this, taskId);
		task.execute(new Void[0]);
	}
	
	final void sendResultBroadcast(GrantCoinResult result) {
		Context context = null;
		try {
			// A cleared reference means there is no receiver context, so the result is dropped.
			if (mContextRef == null || mContextRef.get() == null) {
				return;
			}
			context = mContextRef.get();
			Intent intent = new Intent();
			intent.setAction("com.cn21.ecloud.action.Grant_COIN_RESULT");
			// The extra is found again under the key "result".
			intent.putExtra("result", result);
			context.sendBroadcast(intent);
		}
		catch (Exception e) {
			CommonUtils.logException(e);
		}
	}

	final boolean hasNoListener(){
		return listener == null;
	}
}
