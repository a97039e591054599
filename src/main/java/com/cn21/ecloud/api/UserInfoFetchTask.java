/*
 * Fetches detailed user info in the background behind a loading dialog, then on the main thread
 * stores it in AppConfig.userInfoExt. When a safe mobile is set, it continues the safe box check
 * through verifySafeBoxAccess; otherwise it shows a toast and opens the bind-safe-phone screen.
 */
package com.cn21.ecloud.api;

import android.text.TextUtils;
import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class UserInfoFetchTask extends BaseAsyncTask<Void, Void, UserInfoExt> {

	final SafeBoxChecker owner;
	LoadingDialog indicator = null;

	UserInfoFetchTask(SafeBoxChecker owner, BaseActivity activity) {
		super(activity);
		this.owner = owner;
	}

	protected void handleUserInfo(UserInfoExt userInfo) {
		if (null == owner.activity || owner.activity.isFinishing()) {
			return;
		}
		if (indicator != null && indicator.isShowing()) {
			indicator.dismiss();
		}

		// A null result, from a failed or empty fetch, only dismisses the dialog: no message is
		// shown and the check stops here.
		if (null != userInfo) {
			// 每次请求更新AppConfig.userInfoExt
			AppConfig.userInfoExt = userInfo;

			// 判断是否已经bind安全手机
			if (!TextUtils.isEmpty(userInfo.safeMobile)) {
				owner.verifySafeBoxAccess();
			} else {
				Toast.makeText(owner.activity, "请先绑定安全手机！",
						Toast.LENGTH_LONG).show();
				owner.startBindSafePhone();
			}
		}
	}

	protected UserInfoExt fetchUserInfo(Void... params) {
		UserInfoExt userInfo = null;
		try {
			// Exceptions are logged and turned into a null result, which handleUserInfo then
			// handles.
			initDefaultPlatformService();
			userInfo = mPlatformService.getUserInfoDetail();
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
		return userInfo;
	}

	@Override
	protected UserInfoExt doInBackground(Void... params) {
		return fetchUserInfo(params);
	}

	@Override
	protected void onPostExecute(UserInfoExt result) {
		handleUserInfo(result);
	}

	@Override
	protected void onPreExecute() {
		if (indicator == null)
			indicator = new LoadingDialog(owner.activity);
		indicator.setMessage("正在检测安全手机，请稍候...");
		indicator.show();
	}
}
