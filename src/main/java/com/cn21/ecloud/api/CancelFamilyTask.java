/*
 * Runs a family cancellation request off the UI thread and reports the outcome to the owning
 * FamilyManager's listener. onPreExecute shows a loading dialog. doInBackground calls the family
 * service; any exception becomes a false result and is kept in a field. onPostExecute then
 * dismisses the dialog. On success it drops the family from the cached list and calls onSuccess;
 * otherwise it passes the stored exception to onFailure.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class CancelFamilyTask extends BaseAsyncTask<Void, Void, Boolean> {

	final FamilyManager owner;
	final long familyId;
	LoadingDialog indicator = null;
	private Exception exception;

	CancelFamilyTask(FamilyManager owner, BaseActivity baseActivity, long familyId) {
		super(baseActivity);
		this.owner = owner;
		this.familyId = familyId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean flag = false;
		try {
			// Must run before mFamilyService is used, as in every family task in this package.
			initFamilyService();
			mFamilyService.cancelFamily(familyId);
			flag = true;
		} catch (Exception e) {
			flag = false;
			this.exception = e;
			CommonUtils.logException(e);
		}
		return flag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// If the owning activity is already finishing, the method returns without touching the
		// dialog or the listener.
		if (owner.mContext != null && ((BaseActivity)owner.mContext).isFinishing()) {
			return;
		}
		if (indicator != null && indicator.isShowing()) {
			indicator.dismiss();
		}
		if (result) {
			// The cache is updated before onSuccess, so the listener already sees
			// AppConfig2.familyList without the cancelled family.
			owner.removeFamilyFromCache(familyId);
			if (owner.mFamilyManagerListener != null) {
				owner.mFamilyManagerListener.onSuccess();
			}
		} else {
			if (owner.mFamilyManagerListener != null) {
				owner.mFamilyManagerListener.onFailure(exception);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		indicator = new LoadingDialog(owner.mContext);
		indicator.setMessage("正在注销家庭共享");
		indicator.show();
	}
	
	
}
