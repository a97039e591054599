/*
 * Handles the outcome of creating a family: success and failure are each logged under the same
 * tag, and both then continue the FamilyListLoader with
 * chooseFamily(AppConfig2.defaultFamilySelection). The generic onPreExecute, onSuccess and
 * onFailure callbacks do nothing.
 */
package com.cn21.ecloud.api;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.sdk.family.netapi.bean.Family;

class EnterFamilyCreateListener implements FamilyManager.FamilyManagerListener {
	final FamilyListLoader process;

	EnterFamilyCreateListener(FamilyListLoader process) {
		this.process = process;
	}

	@Override
	public void onCreateFamilyFailed(Throwable e) {
		// A null throwable is logged as the text null instead of being dereferenced.
		Logger2.i("EnterFamilyLoginProcess", "Create family failed. Exception: " + (e != null ? e.toString() : "null"));
		process.chooseFamily(AppConfig2.defaultFamilySelection);
	}

	@Override
	public void onFailure(Throwable e) {
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onCreateSuccess(Family family, int familyHeadCount) {
		Logger2.i("EnterFamilyLoginProcess", "Create family succeed. My Family is: " + family.remarkName);
		process.chooseFamily(AppConfig2.defaultFamilySelection);
	}

}
