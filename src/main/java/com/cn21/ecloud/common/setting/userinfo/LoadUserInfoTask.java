/*
 * Fetches detailed user info in the background for the safe-phone update screen and shows a
 * loading dialog meanwhile. onPreExecute creates the dialog on its first run and reuses it later.
 * loadUserInfo returns null on any exception. handleResult dismisses the dialog, copies a non-null
 * result into the shared user-info config and sets the screen's safePhone from that config.
 */
package com.cn21.ecloud.common.setting.userinfo;

import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class LoadUserInfoTask extends BaseAsyncTask {
	private LoadingDialog indicator;
	
	final UpdateSafePhoneActivity activity;
	
	LoadUserInfoTask(UpdateSafePhoneActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		
		this.activity = activity;
	}
	
	protected void handleResult(UserInfoExt result) {
		if (!activity.isFinishing()) {
			if (indicator.isShowing()) {
				indicator.dismiss();
			}
			
			// A null result leaves both the shared config and the activity's safePhone unchanged,
			// and no error is shown.
			if (result != null) {
				AppConfig2.userInfoExt.copy(result);
				
				activity.safePhone = AppConfig2.userInfoExt.safeMobile;
			}
		}
	}
	
	protected UserInfoExt loadUserInfo(Void... params) {
		UserInfoExt result = null;
		
		try {
			initPlatformService(false);
			
			result = mPlatformService.getUserInfoDetail();
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
		
		return result;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadUserInfo((Void[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((UserInfoExt) result);
	}
	
	@Override
	protected void onPreExecute() {
		if (indicator == null) {
			indicator = new LoadingDialog(activity);
			indicator.setMessage("正在获取用户信息...");
		}
		
		indicator.show();
	}
	
}
