/*
 * Background task that fetches the current family's member list and, when the family has exactly
 * one member, makes the home fragment's join layout visible. Loading runs in doInBackground and
 * the result is handled on completion in onPostExecute.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;

class FamilyMemberTask extends BaseAsyncTask {

	final HomeCloudFileFragment homeFragment;
	final BaseActivity activity;

	FamilyMemberTask(HomeCloudFileFragment fragment, BaseActivity activity, BaseActivity a) {
		super(activity);
		this.homeFragment = fragment;
		this.activity = a;
	}
	@Override
	protected void onPreExecute() {

	}
	/**
	 * Any exception is printed and null is returned, and showJoinLayoutIfSingle then ignores that
	 * null.
	 */
	protected FamilyMemberList loadFamilyMembers(Object... files) {
		FamilyMemberList memberList = null;
		try {
			initFamilyService();
			memberList = mFamilyService
					.getFamilyMemberList(FamilyService2.getInstance()
							.getCurrentFamilyId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return memberList;
	}

	/**
	 * Does nothing if the activity is finishing, the list or its members are null, or the count is
	 * not one. For example, two members leave the layout as it was.
	 */
	protected void showJoinLayoutIfSingle(FamilyMemberList memberList) {
		if (!activity.isFinishing() && memberList != null
				&& memberList.memberList != null
				&& memberList.memberList.size() == 1) {
			homeFragment.joinInLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Object doInBackground(Object[] files) {
		return loadFamilyMembers(files);
	}

	@Override
	protected void onPostExecute(Object result) {

		showJoinLayoutIfSingle((FamilyMemberList) result);
	}

}
