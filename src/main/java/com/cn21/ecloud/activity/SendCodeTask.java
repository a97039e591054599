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

	protected void showSendResult(Integer integer)
	{
		// The countdown restarts whether sending succeeded or failed.
		activity.countDownTimer.start();
		activity.findViewById(R.id.waitingLayout).setVisibility(View.GONE);
		activity.sendCodeButton.setBackgroundResource(R.drawable.button_normal);
		// Only 1 means sent; -1 uses the stored exception to pick a network or generic failure
		// message.
		if(integer.intValue() == 1)
			CommonUtils.showToast(activity,"私密空间验证码已发送到您的安全手机");
		else
        if(exception != null && NetworkUtils.isNetworkException(exception))
            CommonUtils.showToast(activity,activity.getString(R.string.network_exception));
		else
			CommonUtils.showToast(activity,"私密空间验证码获取失败");
	}

	protected Integer sendVerifyCode(Void...avoid)
	{
		int i = -1;
		try
		{
			initPlatformService();
			mPlatformService.requestSafeAccessKey();
			// Set only after the call returns without throwing.
			i = 1;
		}
		catch (Exception exception1)
		{
			CommonUtils.logException(exception1);
			exception = exception1;
		}
		return i;
	}

	protected void onPostExecute(Object obj)
	{
		showSendResult((Integer)obj);
	}

	protected void onPreExecute()
	{
		activity.sendCodeButton.setText("正在发送...");
		activity.sendCodeButton.setBackgroundResource(R.drawable.sending_button);
		activity.findViewById(R.id.waitingLayout).setVisibility(View.VISIBLE);
	}

	protected Object doInBackground(Object aobj[])
	{
		return sendVerifyCode((Void[])aobj);
	}
}
