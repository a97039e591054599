/*
 * Looks up a folder by id on a background thread behind a loading dialog. On success it opens the
 * folder and finishes the scanner; on failure it shows an error and restarts scanning. The raw
 * BaseAsyncTask type passes Object arrays, so fetchFolder expects params[0] to be a boxed Long
 * folder id, which fetchTargetFolder supplies.
 */
package com.cn21.ecloud.zxing.activity;

import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class FetchFolderTask extends BaseAsyncTask {

	final CaptureActivity activity;
	LoadingDialog indicator = null;

	FetchFolderTask(CaptureActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchFolder(params);
	}

	protected Folder fetchFolder(Object... params) {
		Folder fetchedFolder = null;
		long folderId = (Long) params[0];
		try {
			initDefaultPlatformService();
			// Any failure is only logged and leaves the result null, which handleFolderResult
			// treats as a failure.
			fetchedFolder = mPlatformService.getFolderInfo(Long.valueOf(folderId), (String) null);
		} catch (Exception e) {
			CommonUtils.logException(e);
		}

		return fetchedFolder;
	}

	@Override
	protected void onPostExecute(Object fetchedFolder) {
		handleFolderResult((Folder) fetchedFolder);
	}

	protected void handleFolderResult(Folder fetchedFolder) {
		if (activity.isFinishing()) {
			return;
		}
		if (indicator.isShowing()) {
			indicator.dismiss();
		}
		if (fetchedFolder != null) {
			activity.openFolder(fetchedFolder);
			activity.finish();
		} else {
			CommonUtils.showLoadingDialog(activity, "获取转存文件目录失败", Toast.LENGTH_SHORT);
			activity.startScanning();
		}
	}

	@Override
	protected void onPreExecute() {
		if (indicator == null) {
			indicator = new LoadingDialog(activity);
			indicator.setMessage("正在获取转存文件目录");
		}
		indicator.show();
	}
}
