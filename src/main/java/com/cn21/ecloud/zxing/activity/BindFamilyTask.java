/*
 * Binds a scanned family code through the platform service on a background thread, sending the
 * session's access token with it. onPreExecute creates the loading dialog once and gives it a
 * cancel listener that cancels this task. onPostExecute dismisses the dialog, has the activity
 * toast the outcome and then finishes the activity.
 */
package com.cn21.ecloud.zxing.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class BindFamilyTask extends BaseAsyncTask<Void, Void, Boolean> {
	final CaptureActivity activity;
	LoadingDialog indicator = null;

	final String code;
	/**
	 * Set only when the bind throws, and handed to showLoginResult so it can pick the failure
	 * toast.
	 */
	Exception exception = null;

	BindFamilyTask(CaptureActivity activity, BaseActivity baseActivity, String code) {
		super(baseActivity);
		this.activity = activity;
		this.code = code;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result = false;
		try {
			initDefaultPlatformService();
			mPlatformService.bindFamilyQrCode(code, SessionHolder.getInstance().getSession().geteAccessToken());
			result = true;
		} catch (Exception e) {
			exception = e;
			CommonUtils.logException(e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (activity.isFinishing()) {
			return;
		}
		// indicator is not null here, because onPreExecute runs before onPostExecute and creates
		// it.
		if (indicator.isShowing()) {
			indicator.dismiss();
		}
		activity.showLoginResult(result, exception);
		activity.finish();
	}

	@Override
	protected void onPreExecute() {
		if (indicator == null) {
			indicator = new LoadingDialog(activity);
			indicator.setMessage("已扫描，正在绑定");
			indicator.setOnCancelListener(new BindFamilyCancelListener(this));
		}
		indicator.show();
	}
}
