/*
 * Background task that asks the platform service to send a private-zone verification code.
 * onPreExecute gives the send button its sending look and shows the waiting layout. doInBackground
 * makes the request, and onPostExecute starts the countdown, hides the waiting layout and reports
 * the result.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

class SendCodeTask extends BaseAsyncTask
{
	final PrivateZoneCheckActivity activity;
	private Exception exception;

	SendCodeTask(PrivateZoneCheckActivity privatezonecheckactivity, BaseActivity baseactivity)
	{
		super(baseactivity);
		activity = privatezonecheckactivity;
	}

	protected void showSendResult(Integer result)
	{
		// The countdown starts and the button background resets whatever the result, failure
		// included.
		activity.countDownTimer.start();
		activity.findViewById(R.id.waitingLayout).setVisibility(View.GONE);
		activity.sendCodeButton.setBackgroundResource(R.drawable.button_normal);
		if(result.intValue() == 1)
			CommonUtils.showToast(activity,"私密空间验证码已发送到您的安全手机");
		else
        if(exception != null && NetworkUtils.isNetworkException(exception))
            CommonUtils.showToast(activity,activity.getString(R.string.network_exception));
		else
			CommonUtils.showToast(activity,"私密空间验证码获取失败");
	}

	protected Integer sendVerifyCode(Void...params)
	{
		// The result is 1 only when the request returns without throwing. An exception leaves -1
		// and is stored in exception for showSendResult.
		int result = -1;
		try
		{
			initPlatformService();
			mPlatformService.requestSafeAccessKey();
			result = 1;
		}
		catch (Exception e)
		{
			CommonUtils.logException(e);
			exception = e;
		}
		return result;
	}

	protected void onPostExecute(Object result)
	{
		showSendResult((Integer)result);
	}

	protected void onPreExecute()
	{
		activity.sendCodeButton.setText("正在发送...");
		activity.sendCodeButton.setBackgroundResource(R.drawable.sending_button);
		activity.findViewById(R.id.waitingLayout).setVisibility(View.VISIBLE);
	}

	protected Object doInBackground(Object params[])
	{
		return sendVerifyCode((Void[])params);
	}
}
