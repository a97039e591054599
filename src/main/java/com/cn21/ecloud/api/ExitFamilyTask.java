/*
 * Leaves a family in the background, with the same dialog and listener flow as the cancel task. On
 * success it removes the family from the cached list, calls onSuccess, tracks the "family_quit"
 * event and clears the current family in FamilyService2. On failure it passes the stored exception
 * to onFailure.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class ExitFamilyTask extends BaseAsyncTask<Void, Void, Boolean> {

	final FamilyManager owner;
	final long familyId;
	LoadingDialog indicator = null;
	private Exception exception;

	ExitFamilyTask(FamilyManager owner,BaseActivity baseActivity, long familyId) {
		super(baseActivity);
		this.owner = owner;
		this.familyId = familyId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean flag = false;
		try {
			initFamilyService();
			mFamilyService.exitFamily(familyId);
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
		// All UI work, including dismissing the dialog, is skipped once the activity is finishing.
		if (owner.mContext != null && ((BaseActivity)owner.mContext).isFinishing()) {
			return ;
		}
		if (indicator != null && indicator.isShowing()) {
			indicator.dismiss();
		}
		if (result) {
			owner.removeFamilyFromCache(familyId);
			if (owner.mFamilyManagerListener != null) {
				owner.mFamilyManagerListener.onSuccess();
			}

			CommonUtils.trackEvent("family_quit", null);
			
			// This runs after the listener call, so code in onSuccess still sees the family that
			// was just left as the current family.
			FamilyService2.getInstance().setCurrentFamily(null);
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
		indicator.show();
	}
	
	

}
