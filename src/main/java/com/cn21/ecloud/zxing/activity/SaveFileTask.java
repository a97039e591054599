/*
 * Saves a shared file through the platform service on a background thread, behind a cancellable
 * loading dialog. saveFileInBackground parses the file id, calls the service and keeps any
 * exception. handleSaveResult then either confirms and hands the target folder id to
 * fetchTargetFolder, which opens that folder, or shows getErrorMessage's text and restarts
 * scanning.
 */
package com.cn21.ecloud.zxing.activity;

import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.SaveFileResult;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class SaveFileTask extends BaseAsyncTask {

	final CaptureActivity activity;
	Exception exception;
	final String fileId;
	final String verifyCode;
	final String accessCode;

	LoadingDialog indicator = null;

	SaveFileTask(CaptureActivity activity, BaseActivity baseActivity, String fileId, String verifyCode, String accessCode) {
		super(baseActivity);
		this.activity = activity;
		this.fileId = fileId;
		this.verifyCode = verifyCode;
		this.accessCode = accessCode;
	}

	protected SaveFileResult saveFileInBackground(Void... params) {
		SaveFileResult saveResult = null;
		try {
			initDefaultPlatformService();
			// A null or non-numeric fileId throws NumberFormatException here. It lands in the
			// catch and is reported like any service failure.
			long shareId = Long.valueOf(fileId);
			saveResult = mPlatformService.saveShareFile(shareId, verifyCode, accessCode);
		} catch (Exception e) {
			CommonUtils.logException(e);
			exception = e;
		}
		return saveResult;
	}

	protected void handleSaveResult(SaveFileResult saveResult) {
		if (activity.isFinishing()) {
			return;
		}
		if (indicator.isShowing()) {
			indicator.dismiss();
		}
		// If the service returns null without throwing, neither branch runs: the dialog closes and
		// scanning is not restarted.
		if (saveResult != null) {
			Toast.makeText(activity, "转存成功", Toast.LENGTH_SHORT).show();
			activity.fetchTargetFolder(saveResult.targetFolderId);
		} else if (exception != null) {
			String message = activity.getErrorMessage(exception);
			CommonUtils.showLoadingDialog(activity, message, Toast.LENGTH_SHORT);
			activity.startScanning();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return saveFileInBackground(); // the job hands an Object[], which is no Void[]
	}

	@Override
	protected void onPostExecute(Object result) {
		handleSaveResult((SaveFileResult) result);
	}

	@Override
	protected void onPreExecute() {
		if (indicator == null) {
			indicator = new LoadingDialog(activity);
			indicator.setMessage("已扫描，正在转存文件");
			indicator.setOnCancelListener(new SaveFileCancelListener(this));
		}
		indicator.show();
	}
}
