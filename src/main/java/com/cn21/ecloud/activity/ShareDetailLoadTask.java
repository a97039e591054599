/*
 * Fetches share details by the Long id passed first to execute while a loading dialog shows. On
 * success the file goes to onSharedFileSelected; on failure a toast explains the problem. Either
 * way the waiting activity then closes and is removed from the app's activity manager.
 */
package com.cn21.ecloud.activity;

import android.widget.Toast;

import com.cn21.base.ecloud.ApplicationBase;
import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class ShareDetailLoadTask extends BaseAsyncTask {
	private Exception exception;
	private LoadingDialog progressDialog;
	final ShareMessageWaitingActivity activity;

	ShareDetailLoadTask(ShareMessageWaitingActivity waitingActivity, BaseActivity baseActivity) {
		super(baseActivity);
		activity = waitingActivity;
	}

	protected void showShareFile(BeSharedFile beSharedFile) {
		if (activity.isFinishing())
			return;
		if (beSharedFile != null)
			activity.onSharedFileSelected(beSharedFile);
		else if (exception != null && (exception instanceof ECloudResponseException)) {
			String msg = null;
			ECloudResponseException e = (ECloudResponseException) exception;
			if (e.getReason() == 50)
				msg = "分享文件不存在";
			else
				msg = "获取详情失败";
			Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity.getApplicationContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
		}
		if ((progressDialog != null) && (progressDialog.isShowing()))
			progressDialog.dismiss();
		// The waiting activity never stays open after the lookup, whether it succeeded or failed.
		activity.finish();
		((ApplicationBase) activity.getApplication()).getActivityManager().removeActivity(activity);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchShareFile(params);
	}

	protected BeSharedFile fetchShareFile(Object... params) {
		BeSharedFile beSharedFile = null;
		Long id = (Long) params[0];
		try {
			prepareService();
			beSharedFile = mPlatformService.getBeSharedFileDetails(id);
		} catch (Exception e) {
			CommonUtils.logException(e);
			exception = e;
		}
		return beSharedFile;
	}

	@Override
	protected void onPostExecute(Object result) {
		showShareFile((BeSharedFile) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(activity);
		progressDialog.show();
	}

}
