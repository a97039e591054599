/*
 * Requests an unbind verification code in the background for the safe-phone update screen.
 * onPreExecute puts the request button in a sending state and shows the waiting layout.
 * sendVerificationCode asks the service for the code and keeps any exception. handleSendResult
 * hides the waiting layout, restores the button background and starts the activity's countdown
 * timer on success and on failure alike, then shows a toast for the outcome.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

class SendCodeTask extends BaseAsyncTask {
	/**
	 * Keeps the exception from a failed request so handleSendResult can tell network failures from
	 * other errors.
	 */
	private Exception exception;
	
	final UpdateSafePhoneActivity activity;
	
	SendCodeTask(UpdateSafePhoneActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		
		this.activity = activity;
	}
	
	protected void handleSendResult(Integer resultCode) {
		if (!activity.isFinishing()) {
			activity.findViewById(R.id.waitingLayout).setVisibility(View.GONE);
			
			activity.pwdGetButton.setBackgroundResource(R.drawable.button_normal);
			activity.countdownTimer.start();
			
			if (resultCode.intValue() == 1) {
				CommonUtils.showToast(activity, "请在原绑定手机中获取解绑验证码");
			} else {
				if (exception != null && NetworkUtils.isNetworkException(exception)) {
					CommonUtils.showToast(activity, activity.getString(R.string.network_exception));
				} else {
					CommonUtils.showToast(activity, "验证码获取失败，请重新获取");
				}
			}
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return sendVerificationCode(params);
	}
	
	// returns 1 on success, -1 on failure
	protected Integer sendVerificationCode(Object... params) {
		int result = -1;
		
		try {
			initPlatformService(false);
			
			// The service call takes no argument, so any params passed to the task are not used.
			mPlatformService.sendUnbindSafeMobileCode();
			
			result = 1;
		} catch (Exception e) {
			CommonUtils.logException(e);
			
			exception = e;
		}
		
		return Integer.valueOf(result);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleSendResult((Integer) result);
	}
	
	@Override
	protected void onPreExecute() {
		activity.pwdGetButton.setText("正在发送...");
		activity.pwdGetButton.setBackgroundResource(R.drawable.sending_button);
		activity.findViewById(R.id.waitingLayout).setVisibility(View.VISIBLE);
	}
	
}
