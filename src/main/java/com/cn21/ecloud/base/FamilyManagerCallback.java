/*
 * Reacts to FamilyManager calls that BaseActivity.getFamilyList starts during a family copy.
 * onPreExecute creates and shows a loading dialog kept in indicator. While the screen is not
 * finishing, each outcome dismisses that dialog and continues. A created family brings up the
 * family share dialog. A loaded list copies the stored file, opens the picker, or opens the
 * empty-family screen. A failure shows a tip.
 */
package com.cn21.ecloud.base;

import android.content.Intent;
import android.widget.Toast;

import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.home.activity.FamilyEmptyActivity;
import com.cn21.ecloud.home.activity.SelectFamilyForShareActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.util.ArrayList;
import java.util.List;

class FamilyManagerCallback implements FamilyManager.FamilyManagerListener {

	final BaseActivity activity;
	/**
	 * Replaced on each onPreExecute, since one callback instance serves the whole screen.
	 */
	LoadingDialog indicator= null;
	FamilyManagerCallback(BaseActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCreateSuccess(Family family, int createTimes) {
		if (!activity.mContext.isFinishing()) {

			// 取消加载框
			if (indicator != null && indicator.isShowing()) {
				indicator.dismiss();
			}
			// 弹出家庭共享提示框
			BaseActivity.FamilyShareDialog fFamilyShareDialog = activity.new FamilyShareDialog();
			fFamilyShareDialog.show();
		}			
	}

	@Override
	public void onCreateFamilyFailed(Throwable t) {
	}

	@Override
	public void onSuccess() {
		if (!activity.mContext.isFinishing()) {

			// 取消加载框
			if (indicator != null && indicator.isShowing()) {
				indicator.dismiss();
			}
			// A null or empty AppConfig2.familyList sends the user to FamilyEmptyActivity; exactly
			// one family is copied to without asking.
			if (AppConfig2.familyList != null && AppConfig2.familyList.size() > 0) {
				if (AppConfig2.familyList.size() == 1) {
					// 有一个家庭，直接复制
					long fileId = (activity.mfile.isFile ? activity.mfile.nfile.id : activity.mfile.nfolder.id);
					List<Long> list = new ArrayList<Long>();
					list.add(fileId);
					activity.doFamilyShare(AppConfig2.familyList.get(0).id, list);
				} else {
					// 有多个家庭，打开选择家庭的页面
					long fileId = (activity.mfile.isFile ? activity.mfile.nfile.id : activity.mfile.nfolder.id);
					Intent intent = new Intent(activity.mContext,
							SelectFamilyForShareActivity.class);
					intent.putExtra("fileId", fileId);
					// 1006 must match BaseActivity.REQUEST_CODE_FAMILY_SHARE so the screen's
					// onActivityResult handles the chosen family.
					activity.mContext
					.startActivityForResult(intent, 1006);
				}
			} else {
				// 没有家庭
				Intent intent = new Intent(activity.mContext,
						FamilyEmptyActivity.class);
				activity.mContext.startActivity(intent);
			}
		}
	}

	@Override
	public void onFailure(Throwable t) {
		if (!activity.mContext.isFinishing()) {

			// 取消加载框
			if (indicator != null && indicator.isShowing()) {
				indicator.dismiss();
			}
			
			String tips = BaseActivity.getFamilyErrorTip(activity.mContext, t);
			// Only an unmapped family server reason gets the error dialog; mapped reasons and
			// network errors become toasts.
			if (t != null && t instanceof FamilyResponseException && CommonUtils.isUnknownErrorText(tips)) {
				CommonUtils.showErrorDialog(activity.mContext, "复制文件失败", "服务器开小差了，复制文件失败");
			} else {
				Toast.makeText(activity.mContext, tips, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onPreExecute() {
		indicator = new LoadingDialog(activity.mContext);
		indicator.show();
	}
	
}
