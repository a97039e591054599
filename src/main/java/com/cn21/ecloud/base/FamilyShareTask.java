/*
 * Copies files to a family share in the background while showing a cancellable loading dialog.
 * shareFileInBackground keeps any exception in a field and returns false. onPostExecute then
 * dismisses the dialog and either announces success with a refresh event or shows the tip from
 * getFamilyErrorTip.
 */
package com.cn21.ecloud.base;

import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.IOException;
import java.util.List;

import org.simple.eventbus.EventBus;

class FamilyShareTask extends BaseAsyncTask {
	private LoadingDialog progressDialog;
	private Exception exception;
	final BaseActivity activity;
	FamilyShareTask (BaseActivity activity,BaseActivity context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(activity.mContext);
		progressDialog.setMessage("正在复制文件到家庭共享...");
		progressDialog.setOnCancelListener(new ShareCancelListener(this));
		progressDialog.show();
	}
	
	/**
	 * params[0] must be the Long family id and params[1] a List<Long>, as doFamilyShare passes
	 * them; every exception is logged and kept for onPostExecute.
	 */
	protected Boolean shareFileInBackground(Object... params) {
		try {
			initFamilyService();
			mFamilyService.shareFileToFamily((Long)params[0], (List<Long>)
					(params[1]), null);
			return true;
		} catch (ECloudResponseException e1) {
			CommonUtils.logException(e1);
			exception = e1;
		} catch (IOException e1) {
			CommonUtils.logException(e1);
			exception = e1;
		} catch (Exception e1) {
			CommonUtils.logException(e1);
			exception = e1;
		}
		return false;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		dismissProgress();
	}
	
	protected void onPostExecute(Boolean result) {
		dismissProgress();
		if (result) {
			// Posts true under the tag refreshFamilyList so subscribers to that tag can reload.
			EventBus.getDefault().post(true, "refreshFamilyList");
			CommonUtils.showLoadingDialog(activity.mContext, "复制成功", 1);
			return;
		}
		String tips = BaseActivity.getFamilyErrorTip(activity.mContext,exception);
		// Unmapped errors get a dialog, mapped ones a toast.
		if (CommonUtils.isUnknownErrorText(tips)) {
			CommonUtils.showErrorDialog(activity.mContext, "复制失败", 
					"复制文件到家庭共享失败");
		} else {
			CommonUtils.showToast(activity.mContext, tips);
		}
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return shareFileInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Bridges the raw result to the Boolean overload; shareFileInBackground never returns
		// null, so the unboxing there holds.
		onPostExecute((Boolean) result);
	}
	
	private void dismissProgress(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			// Cleared after dismissing, so a second call from onCancelled or onPostExecute does
			// nothing.
			progressDialog = null;
		}
	}
}
