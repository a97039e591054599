/*
 * Creates a family through the family service in the background, behind a cancellable loading
 * dialog. onPreExecute resets the cancelled flag and installs CreateFamilyCancelListener on the
 * dialog. The background step posts a topbar event and then calls createFamily, storing any
 * exception. onFamilyCreated runs on the UI thread: it appends the new family to the shared
 * AppConfig2.familyList, makes it the current family and passes the original position back to the
 * listener. After a cancel the result is only logged, because the cancel listener has already
 * reported the failure.
 */
package com.cn21.ecloud.api;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

class CreateFamilyTask extends BaseAsyncTask{

	final FamilyManager owner;
	final int position;
	/**
	 * Set only by CreateFamilyCancelListener on the UI thread; onFamilyCreated reads it to
	 * suppress both the success and the failure callbacks.
	 */
	boolean cancelled;
	LoadingDialog indicator = null;
	Exception exception;

	CreateFamilyTask(FamilyManager owner,BaseActivity baseActivity, int position) {
		super(baseActivity);
		this.owner = owner;
		this.position = position;
	}

	protected void onFamilyCreated(Family family) {
		if (owner.mContext != null && ((BaseActivity)owner.mContext).isFinishing()) {
			return;
		}
		
		if (indicator != null && indicator.isShowing()) {
			indicator.dismiss();
		}
		// Success needs both a non-null family and no cancel, so a family created after the user
		// cancelled is neither cached nor made current.
		if (family != null && (!cancelled)) {
			Logger2.i(FamilyManager.TAG, "create family success");
			// Creates the shared list lazily when no family list has been loaded yet.
			if (AppConfig2.familyList == null) {
				AppConfig2.familyList = new ArrayList<Family>();
			}
			AppConfig2.familyList.add(family);
			FamilyService2.getInstance().setCurrentFamily(family);
			
			if (owner.mFamilyManagerListener != null) {
				owner.mFamilyManagerListener.onCreateSuccess(family, position);
			}
			
		} else if (cancelled) {
			Logger2.i(FamilyManager.TAG, "create family failed,this operation has been cancel");
		} else {
			Logger2.i(FamilyManager.TAG, "create family failed");
			if (owner.mFamilyManagerListener != null) {
				owner.mFamilyManagerListener.onCreateFamilyFailed(exception);
			}
		}

	}

	/**
	 * Raw task types: params are cast to Void[] here, and the result is cast back to Family in
	 * onPostExecute.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return createFamilyInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onFamilyCreated((Family) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		cancelled = false;
		indicator = new LoadingDialog(owner.mContext, true);
		indicator.setTipText(owner.mContext.getString(R.string.creating_home_space));
		indicator.setOnCancelListener(new CreateFamilyCancelListener(this));
		indicator.show();
	}

	protected Family createFamilyInBackground(Void[] params) {
		// Posts ListMode.ERROR under the "changeTopbar" tag on the default EventBus, from the
		// background thread, before the request is made.
		EventBus.getDefault().post(ModeChangeListener.ListMode.ERROR,"changeTopbar");
		Family family = null;
		try {
			initFamilyService();
			family = mFamilyService.createFamily();
		} catch (Exception e) {
			this.exception = e;
			CommonUtils.logException(e);
		}
		return family;
	}
}
