/*
 * Fetches the user's family list in the background and replaces AppConfig2.familyList with it.
 * This task creates no dialog of its own: onPreExecute forwards to the listener's onPreExecute,
 * and onFamilyListLoaded dismisses the indicator only if one was set. Success and failure each
 * call the listener and track a matching analytics event.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.FamilyList;

class FamilyListTask extends BaseAsyncTask{

	
	final FamilyManager owner;
	LoadingDialog indicator = null;
	private Exception exception;

	FamilyListTask(FamilyManager owner,BaseActivity baseActivity) {
		super(baseActivity);
		this.owner = owner;
	}

	protected void onFamilyListLoaded(FamilyList family) {
		if (owner.mContext != null && ((BaseActivity)owner.mContext).isFinishing()) {
			return;
		}
		if (indicator != null && indicator.isShowing()) {
			indicator.dismiss();
		}

		if (family != null) {
			// The cached list is replaced as a whole, not merged, with the list from the server.
			AppConfig2.familyList = family.familyList;
			if (owner.mFamilyManagerListener != null) {
				owner.mFamilyManagerListener.onSuccess();
			}
			
			CommonUtils.trackEvent("family_visit_familylist_succeed", null);
		} else {
			// A null list is reported as failure even when nothing threw, in which case onFailure
			// receives null.
			if (owner.mFamilyManagerListener != null) {
				owner.mFamilyManagerListener.onFailure(exception);
			}
			
			CommonUtils.trackEvent("family_visit_familylist_failed", null);
			
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchFamilyList((Void[]) params);
	}

	protected FamilyList fetchFamilyList(Void[] params) {
		FamilyList family = null;
		try {
			initFamilyService();
			family = mFamilyService.getFamilyList();
		} catch (Exception e) {
			// Kept for onFailure; the null family returned below is what routes onFamilyListLoaded
			// to the failure branch.
			this.exception = e;
			CommonUtils.logException(e);
		}
		return family;
	}

	@Override
	protected void onPostExecute(Object result) {
		onFamilyListLoaded((FamilyList) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(owner.mFamilyManagerListener != null){
			owner.mFamilyManagerListener.onPreExecute();
		}
	}

	
}
