/*
 * Unbinds the safe mobile by sending a verification code in the background, then updates the
 * update screen with the result. unbindSafePhone passes the first string to the service, returns 1
 * or -1 and keeps any exception. handleUnbindResult hides the waiting layout and clears the code
 * field in both branches. It then either clears the stored number and shows a success dialog, or
 * shows an error hint chosen from the exception.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class UnbindSafePhoneTask extends BaseAsyncTask {
	/**
	 * Package-visible and read by handleUnbindResult; set only when setup or cancelSafeMobile
	 * throws.
	 */
	Exception exception;
	
	final UpdateSafePhoneActivity activity;
	
	UnbindSafePhoneTask(UpdateSafePhoneActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		
		this.activity = activity;
	}
	
	protected void handleUnbindResult(Integer resultCode) {
		if (!activity.isFinishing()) {
			activity.findViewById(R.id.waitingLayout).setVisibility(View.GONE);
			
			if (resultCode.intValue() == 1) {
				// The number is cleared in the activity, in the shared user-info config and in the
				// cache, so none of them still holds the unbound phone.
				activity.safePhone = "";
				AppConfig2.userInfoExt.safeMobile = "";
				AppConfig2.safeMobileCache = "";
				AppConfig2.safeMobileCacheValid = false;
				
				activity.pwdEdit.setText("");
				
				ResultDialog dialog = new ResultDialog(activity);
				dialog.setResult(true, "解绑成功");
				dialog.show();
				dialog.setOnCancelListener(new UnbindCancelListener(this));
			} else {
				activity.pwdEdit.setText("");
				activity.errorHintView.setVisibility(View.VISIBLE);
				
				if (exception != null && exception instanceof ECloudResponseException) {
					// Reason 54 or 20 selects the wrong-code message and 55 the invalid-code
					// message; an exception of any other type gets a generic verification-failed
					// text.
					if (((ECloudResponseException) exception).getReason() == 54 || ((ECloudResponseException) exception).getReason() == 20) {
						activity.errorHintView.setText("验证码错误，请重新输入");
					} else if (((ECloudResponseException) exception).getReason() == 55) {
						activity.errorHintView.setText("验证码无效，请重新输入");
					}
				} else {
					activity.errorHintView.setText("验证失败");
				}
			}
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return unbindSafePhone((String[]) params);
	}

	// returns 1 on success, -1 on failure
	protected Integer unbindSafePhone(String... params) {
		int result = -1;

		try {
			initPlatformService(false);

			mPlatformService.cancelSafeMobile(params[0]);

			result = 1;
		} catch (Exception e) {
			exception = e;

			CommonUtils.logException(e);
		}

		return result;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleUnbindResult((Integer) result);
	}
	
	@Override
	protected void onPreExecute() {
		activity.findViewById(R.id.waitingLayout).setVisibility(View.VISIBLE);
	}
	
}
