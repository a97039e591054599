/*
 * Binds a scanned share code through the platform service on a background thread; unlike the
 * family bind, it sends no access token. The cancellable loading dialog, the exception kept for
 * showLoginResult and the finish-after-result flow work the same way.
 */
package com.cn21.ecloud.zxing.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class BindShareTask extends BaseAsyncTask<Void, Void, Boolean> {
	final CaptureActivity activity;
	LoadingDialog indicator = null;

	final String shareCode;
	Exception exception = null;

	BindShareTask(CaptureActivity activity, BaseActivity baseActivity, String shareCode) {
		super(baseActivity);
		this.activity = activity;
		this.shareCode = shareCode;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result = false;
		try {
			initDefaultPlatformService();
			mPlatformService.bindQrCode(shareCode);
			result = true;
		} catch (Exception e) {
			exception = e;
			CommonUtils.logException(e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Skips all dialog and toast handling once the activity is already finishing.
		if (activity.isFinishing()) {
			return;
		}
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
			indicator.setOnCancelListener(new BindShareCancelListener(this));
		}
		indicator.show();
	}
}
