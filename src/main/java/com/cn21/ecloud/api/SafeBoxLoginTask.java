/*
 * Logs in to the safe box with a verification code in the background, showing a loading dialog
 * meanwhile. On success it marks the code as verified in AppConfig and opens CloudFileActivity on
 * the private space root. On failure it clears the code and flag and shows a toast; for some
 * server reasons it also reloads user info through the owner, which restarts the check.
 */
package com.cn21.ecloud.api;

import android.content.Intent;
import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.activity.PrivateZoneCheckActivity;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class SafeBoxLoginTask extends BaseAsyncTask<String, Void, Integer> {

	/**
	 * Set on the background thread and read in onPostExecute, so the code that was actually tried
	 * is the one stored on success.
	 */
	private String verifyCode;
	private Exception exception;

	LoadingDialog indicator = null;
	final SafeBoxChecker owner;

	SafeBoxLoginTask(SafeBoxChecker owner, BaseActivity activity) {
		super(activity);
		this.owner = owner;
	}

	protected void handleLoginResult(Integer result) {
		if (null == owner.activity || owner.activity.isFinishing()) {
			return;
		}
		if (indicator != null && indicator.isShowing()) {
			indicator.dismiss();
		}

		if (result.intValue() == 1) {
			Logger2.v("LoginSafeBoxProcess", "登录成功！");
			AppConfig.safeBoxVerified = true;
			AppConfig.safeBoxCode = verifyCode;

			// 启动私密空间
			Folder rootFolder = new Folder();
			rootFolder.id = -10L;
			rootFolder.name = "私密空间";
			Intent intent = new Intent(owner.activity, CloudFileActivity.class);
			intent.putExtra("folder", rootFolder);
			intent.putExtra("isFromPrivateZoon", true);
			// The first page of the private space is requested, 30 items per page, sorted by the
			// user's stored sort field and order.
			FileListParams fileListParams = new FileListParams();
			fileListParams.folderId = rootFolder.id;
			fileListParams.fileType = 15;
			fileListParams.orderBy = AppPreferences
					.getFileSortField(owner.activity);
			fileListParams.descending = AppPreferences
					.isSortOrderDescending(owner.activity);
			fileListParams.pageNum = 1;
			fileListParams.pageSize = 30;
			intent.putExtra("request_param", fileListParams);
			owner.activity.startActivity(intent);
			// When the task was started from PrivateZoneCheckActivity, that screen is closed after
			// the file list opens; the class names are compared ignoring case.
			if (owner.activity.getClass().getName()
					.equalsIgnoreCase(PrivateZoneCheckActivity.class.getName())) {
				owner.activity.finish();
			}

		} else {
			AppConfig.safeBoxVerified = false;
			AppConfig.safeBoxCode = "";
			int errCode = -1;
			if (exception != null && exception instanceof ECloudResponseException) {
				errCode = ((ECloudResponseException) exception).getReason();
			}
			// Only these three reasons of an ECloudResponseException show the expiry toast and
			// refetch user info. Any other failure, including non-server exceptions that leave
			// errCode at -1, gets the generic failure toast.
			if (errCode == 21 || errCode == 55 || errCode == 54) {
				Toast.makeText(owner.activity, "验证码失去时效，请重新获取！", Toast.LENGTH_LONG).show();
				// 重新获取安全手机
				owner.loadUserInfo();

			} else {
				Toast.makeText(owner.activity, "登录私密空间失败！", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	protected Integer doInBackground(String... params) {
		return loginSafeBox(params);
	}

	protected Integer loginSafeBox(String... params) {
		verifyCode = params[0];
		int result = -1;
		try {
			initDefaultPlatformService();
			mPlatformService.safeAccessKeyLogin(verifyCode);
			result = 1;
		} catch (Exception e) {
			exception = e;
			CommonUtils.logException(e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleLoginResult(result);
	}

	@Override
	protected void onPreExecute() {
		if (indicator == null)
			indicator = new LoadingDialog(owner.activity);
		indicator.setMessage("正在验证登录，请稍候...");
		indicator.show();
	}
}
