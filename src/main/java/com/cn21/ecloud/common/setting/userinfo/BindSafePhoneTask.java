/*
 * Binds a safe mobile number in the background for the bind screen, then applies the outcome to
 * that screen and to the shared user-info config. onPreExecute shows the waiting layout,
 * doInBackground passes the string arguments to bindSafePhone, and onPostExecute hands the
 * returned UserInfoExt to handleResult. handleResult hides the waiting layout and clears the
 * password field whatever the outcome. A failed call returns null and records the exception, so
 * handleResult can turn it into the error hint.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class BindSafePhoneTask extends BaseAsyncTask {
	/**
	 * Set only by bindSafePhone when setup or the service call throws, and read by handleResult to
	 * build the error text; it stays null after a normal return.
	 */
	Exception exception;
	
	final BindSafePhoneActivity activity;
	
	BindSafePhoneTask(BindSafePhoneActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		
		this.activity = activity;
	}
	
	protected void handleResult(UserInfoExt result) {
		if (!activity.isFinishing()) {
			activity.findViewById(R.id.waitingLayout).setVisibility(View.GONE);
			activity.pwdEdit.setText("");
			
			// Success means the response carries a safeMobile; the cached number is emptied and
			// marked invalid so it is not reused after the new binding.
			if (result != null && result.safeMobile != null) {
				AppConfig2.userInfoExt.safeMobile = result.safeMobile;
				AppConfig2.userInfoExt.safeQustion = result.safeQustion;
				
				AppConfig2.safeMobileCache = "";
				AppConfig2.safeMobileCacheValid = false;
				
				activity.onBindSucceeded();
			} else {
				// Messages that isUnknownError flags are replaced with a fixed bind-failed text
				// before they are shown in the hint.
				String msg = CommonUtils.getErrorMessage(activity, exception);
				
				if (CommonUtils.isUnknownError(msg)) {
					msg = "绑定失败";
				}
				
				activity.errorHintView.setVisibility(View.VISIBLE);
				activity.errorHintView.setText(msg);
			}
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return bindSafePhone((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((UserInfoExt) result);
	}
	
	@Override
	protected void onPreExecute() {
		activity.findViewById(R.id.waitingLayout).setVisibility(View.VISIBLE);
	}
	
	protected UserInfoExt bindSafePhone(String... params) {
		UserInfoExt result = null;
		
		try {
			initPlatformService(false);
			
			// Needs at least two strings; a shorter array throws here, is caught below and ends as
			// a null result.
			result = mPlatformService.bindSafeMobile(params[0], params[1]);
		} catch (Exception e) {
			exception = e;
			
			CommonUtils.logException(e);
		}
		
		return result;
	}
	
}
