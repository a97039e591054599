/*
 * Sends the SMS verification code for the bind screen in the background and updates that screen's
 * button, waiting overlay and countdown around the call. onPreExecute shows the sending state,
 * doInBackground delegates to sendVerificationCode, and onPostExecute passes the resulting 1 or -1
 * to handleSendResult.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.view.View;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

class BindSendCodeTask extends BaseAsyncTask {
	
	private Exception exception;
	final BindSafePhoneActivity activity;
	
	BindSendCodeTask(BindSafePhoneActivity bindSafePhoneActivity, BaseActivity baseActivity) {
		super(baseActivity);
        this.activity = bindSafePhoneActivity;
	}
	
	protected void handleSendResult(Integer result) {
		// Skipped when the screen is closing. Otherwise the countdown starts whether or not the
		// send worked, and the toast picks between success, a network error and a general failure.
		if (!activity.isFinishing()) {
			activity.findViewById(R.id.waitingLayout).setVisibility(View.GONE);
			activity.pwdGetButton.setBackgroundResource(R.drawable.button_normal);
	        activity.countdownTimer.start();
			if (result == 1) {
				Toast.makeText(activity, "验证码已发送", Toast.LENGTH_LONG).show();
			} else if (exception != null && NetworkUtils.isNetworkException(exception)) {
				Toast.makeText(activity, R.string.network_exception, Toast.LENGTH_SHORT).show();
		    } else {
			    Toast.makeText(activity, "验证码获取失败，请重新获取！", Toast.LENGTH_LONG).show();
		    }
		}
	}
	
	protected Integer sendVerificationCode(final Object... params) {
		int result = -1;
		try {
			initPlatformService(false);

			// A missing first parameter throws and is caught, giving -1; a null one becomes the
			// text "null".
			String phoneStr = String.valueOf(params[0]);
			mPlatformService.sendVerifyCode(phoneStr);
			result = 1;
		} catch (Exception e) {
			CommonUtils.logException(e);
			exception = e;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		handleSendResult((Integer)result);
	}

	@Override
	protected void onPreExecute() {
		activity.pwdGetButton.setText("正在发送...");
		activity.pwdGetButton.setBackgroundResource(R.drawable.sending_button);
		
		activity.findViewById(R.id.waitingLayout).setVisibility(View.VISIBLE);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendVerificationCode(params);
	}
}
