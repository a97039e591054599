/*
 * Shares a list of cloud file ids into one family space on a background thread while a cancellable
 * progress dialog is shown. params[0] must be the family id as a Long and params[1] the List<Long>
 * of file ids. Any exception is logged and kept so that onPostExecute can turn it into a message
 * for the user. Cancelling and finishing both dismiss the dialog.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.IOException;
import java.util.List;

class FamilyShareTask extends BaseAsyncTask {

	private LoadingDialog progressDialog;
	/**
	 * Set on the background thread only when sharing fails, then read after completion to build
	 * the error text.
	 */
	private Exception exception;

	final ShareWindowActivity activity;

	FamilyShareTask(ShareWindowActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Clearing the reference makes any repeat call a no-op.
			progressDialog = null;
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return shareInBackground(params);
	}

	protected Boolean shareInBackground(Object... params) {
		try {
			prepareFamilyService();
			// The family service is prepared before each use; any failure here is caught below and
			// turned into a false result.
			mFamilyService.shareFileToFamily((Long)params[0], (List<Long>)params[1], null);

			return true;
		} catch (ECloudResponseException e) {
			CommonUtils.logException(e);
			exception = e;
		} catch (IOException e) {
			CommonUtils.logException(e);
			exception = e;
		} catch (Exception e) {
			CommonUtils.logException(e);
			exception = e;
		}

		return false;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		dismissProgress();
	}

    protected void onPostExecute(Boolean success) {
		dismissProgress();

		if (success) {
			Intent intent = new Intent();
			intent.putExtra("result", "1");
			// Both branches return RESULT_OK; the outcome is carried in the "result" extra.
			activity.setResult(Activity.RESULT_OK, intent);
			CommonUtils.showLoadingDialog(activity, "分享成功", 1);
		} else {
			String message = ShareWindowActivity.getFamilyErrorTip(activity, exception);
			// Unknown errors get a feedback dialog, and known ones get a toast with the mapped
			// message.
			if (CommonUtils.isUnknownError(message)) {
				CommonUtils.showFeedbackDialog(activity, "分享失败", "分享文件到家庭共享失败");
			} else {
				CommonUtils.showToast(activity, message);
			}

			Intent intent = new Intent();
			// The caller tells failure ("0") from success ("1") only by this extra.
			intent.putExtra("result", "0");
			activity.setResult(Activity.RESULT_OK, intent);
		}
	}

	@Override
	protected void onPostExecute(Object o) {
		// Bridges the raw AsyncTask result to the Boolean overload above.
		onPostExecute((Boolean) o);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(activity);
		progressDialog.setMessage("正在分享文件到家庭共享...");
		progressDialog.setOnCancelListener(new FamilyShareCancelListener(this));
		progressDialog.show();
	}

}
