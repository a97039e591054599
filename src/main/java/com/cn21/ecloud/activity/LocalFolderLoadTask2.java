/*
 * Background task that gathers the local media folders for LocalImageList2Activity. onPreExecute
 * shows a loading dialog. doInBackground collects image and/or video folders according to
 * activity.fileType and sorts them. onPostExecute closes the dialog, replaces the activity's
 * folderList, calls onFolderSelected and then loads the items of the current imageFolderPath. If
 * the result is null or empty, a toast reports that the files could not be read.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.adapter.LocalFolderBean;
import com.cn21.ecloud.cloudbackup.util.LocalAlbumUtil;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class LocalFolderLoadTask2 extends BaseAsyncTask
{
	final LocalImageList2Activity activity;
	private LoadingDialog progressDialog;

	LocalFolderLoadTask2(LocalImageList2Activity activity, BaseActivity baseActivity)
	{
		super(baseActivity);
		this.activity = activity;
	}

	protected List<LocalFolderBean> loadFolders(String... params)
	{
		List folderList = new ArrayList();
		// fileType 1 selects images, 2 selects videos and 0 selects both. Any other value yields
		// an empty list, which onPostExecute reports as a failure.
		if (activity.fileType == 1)
			LocalAlbumUtil.getImageData(activity, folderList);
		else if (activity.fileType == 2)
			LocalAlbumUtil.getVideoData(activity, folderList);
		else if (activity.fileType == 0) {
			LocalAlbumUtil.getImageData(activity, folderList);
			LocalAlbumUtil.getVideoData(activity, folderList);
		}
		LocalAlbumUtil.sortFolderList(folderList);
		return folderList;
	}

	protected void onPostExecute(List<LocalFolderBean> folders) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (folders != null && !folders.isEmpty()) {
			activity.folderList.clear();
			activity.folderList.addAll(folders);
			activity.onFolderSelected(activity.folderList);
			// Items are loaded only after folderList has been refreshed, so the activity already
			// has the new folders when the load starts.
			activity.loadImages(activity.imageFolderPath, activity.fileType);
		} else {
			CommonUtils.showToast(activity, "文件读取失败");
		}
	}

	protected void onPreExecute() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(activity);
			progressDialog.setMessage("正在加载...");
			progressDialog.setCancelable(false);
			progressDialog.setOnCancelListener(new LocalFolderCancelListener(this));
		}
		progressDialog.show();
	}

	/**
	 * BaseAsyncTask's callbacks are untyped, so this overload and doInBackground cast the
	 * arguments and forward them to the typed methods.
	 */
	protected void onPostExecute(Object result) {
		onPostExecute((List<LocalFolderBean>) result);
	}

	protected Object doInBackground(Object[] params) {
		return loadFolders((String[]) params);
	}
}
