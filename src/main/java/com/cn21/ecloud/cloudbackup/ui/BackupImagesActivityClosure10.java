/*
 * Callbacks for loading the family list on the image-backup screen. onPreExecute takes the
 * activity's getFamilyListIndicator and shows it. The reference is kept in indicator so that the
 * success, create and failure callbacks can dismiss it. onSuccess reads the shared
 * AppConfig2.familyList rather than a callback argument.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

/**
 * 用户自动备份相册到家庭的家庭列表请求回调函数
 */
class BackupImagesActivityClosure10 implements FamilyManager.FamilyManagerListener {

	final BackupImagesActivity activity;
	public LoadingDialog indicator;
	
	BackupImagesActivityClosure10(BackupImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		// The indicator may be null. Every later use checks for null, and it is only dismissed if
		// it is still showing.
		indicator = this.activity.getFamilyListIndicator;
		if (indicator != null) {
			indicator.show();
		}
	}

	@Override
	public void onSuccess() {
		// If the activity is finishing, onSuccess returns before touching the indicator or any
		// view.
		if (this.activity.isFinishing()) {
			return;
		}
		if (indicator != null && indicator.isShowing()) {
			indicator.dismiss();
		}
		List<Family> list = AppConfig2.familyList;
		// A null list and an empty list both count as having no family: the "not opened" tip is
		// shown and the selection list is not updated.
		if (null != list && list.size() > 0) {
			this.activity.cloudbackupSelectFamilyTip.setVisibility(View.VISIBLE);
			this.activity.cloudbackupNotOpenFamilyTip.setVisibility(View.GONE);
			this.activity.checkAutoSaveIdConnect(list);// 先从设置里取家庭id，判断家庭是否已经在家庭列表
			this.activity.updateSelectFamilyToList(list);
		} else {
			this.activity.cloudbackupSelectFamilyTip.setVisibility(View.GONE);
			this.activity.cloudbackupNotOpenFamilyTip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreateFamilyFailed(Throwable ex) {
	}

	@Override
	public void onCreateSuccess(Family family, int resultCode) {
		if (indicator != null && indicator.isShowing()) {
			indicator.dismiss();
		}
	}

	@Override
	public void onFailure(Throwable t) {
		if (indicator != null && indicator.isShowing()) {
			indicator.dismiss();
		}
		// The toast uses the application context, so it does not depend on the activity still
		// being alive.
		CommonUtils.showToast(ApplicationEx.app, "家庭共享列表加载失败，请稍后再试");
	}

}
