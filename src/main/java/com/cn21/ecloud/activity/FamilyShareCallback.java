/*
 * Listens to a family-sharing operation and drives the share window's reaction to it. onPreExecute
 * creates and shows the loading indicator, and each result callback dismisses it if it is still
 * showing. The result callbacks return early when the activity is finishing, so no dialog or
 * activity is started on a closing screen. On success, the number of families in
 * AppConfig2.familyList decides whether the file is shared at once, a family must be picked, or
 * the no-family screen is shown.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.widget.Toast;

import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.home.activity.FamilyEmptyActivity;
import com.cn21.ecloud.home.activity.SelectFamilyForShareActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.util.ArrayList;
import java.util.List;

class FamilyShareCallback implements FamilyManager.FamilyManagerListener {

	final ShareWindowActivity activity;
	/**
	 * Stays null until onPreExecute runs, which is why every dismiss is guarded.
	 */
	LoadingDialog indicator;

	FamilyShareCallback(ShareWindowActivity activity) {
		this.activity = activity;
		indicator = null;
	}

	@Override
	public void onCreateFamilyFailed(Throwable throwable) {
	}

	@Override
	public void onCreateSuccess(Family family, int position) {
		if (activity.isFinishing())
			return;
		if (indicator != null && indicator.isShowing()) {
			indicator.dismiss();
		}

		activity.new FamilyShareDialog().show();
	}

	@Override
	public void onFailure(Throwable e) {
		if (activity.isFinishing())
			return;
		if (indicator != null && indicator.isShowing()) {
			indicator.dismiss();
		}

		String familyErrorTip = ShareWindowActivity.getFamilyErrorTip(activity, e);
		// Only a server response whose tip counts as an unknown error gets the feedback dialog;
		// every other failure is shown as a toast of the tip.
		if (e != null && e instanceof FamilyResponseException) {
			if (CommonUtils.isUnknownError(familyErrorTip)) {
				CommonUtils.showFeedbackDialog(activity, "分享文件失败",
						"服务器开小差了，分享文件失败");
				return;
			}
		}

		Toast.makeText(activity, familyErrorTip, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPreExecute() {
		indicator = new LoadingDialog(activity);
		indicator.show();
	}

	@Override
	public void onSuccess() {
		if (activity.isFinishing())
			return;
		if (indicator != null && indicator.isShowing()) {
			indicator.dismiss();
		}

		if (AppConfig2.familyList != null && AppConfig2.familyList.size() > 0) {
			// With exactly one family the file is shared straight to it in a one-element id list,
			// e.g. family id 7 and file id 42 give doFamilyShare(7, [42]).
			if (AppConfig2.familyList.size() == 1) {
				// A folder entry carries its id in nfolder and a file in nfile, so isFile picks
				// which one to read.
				long fileId = activity.mfile.isFile ? activity.mfile.nfile.id : activity.mfile.nfolder.id;
				List<Long> fileIds = new ArrayList<Long>();
				fileIds.add(fileId);
				activity.doFamilyShare(AppConfig2.familyList.get(0).id, fileIds);
			} else {
				//选择家庭云对话框
				long fileId = activity.mfile.isFile ? activity.mfile.nfile.id : activity.mfile.nfolder.id;
				Intent intent = new Intent(activity, SelectFamilyForShareActivity.class);
				intent.putExtra("fileId", fileId);
				// Request code 1006 lets the activity match the picker's answer in
				// onActivityResult.
				activity.startActivityForResult(intent, 1006);
			}
		} else {
			//暂未开通家庭云弹框
			Intent intent = new Intent(activity, FamilyEmptyActivity.class);
			activity.startActivity(intent);
		}
	}

}
