/*
 * Creates an album in the background and reports the outcome on the creating activity.
 * onPreExecute shows a cancellable loading dialog. doInBackground calls the platform service with
 * two strings from params and stores any exception instead of throwing it. onPostExecute dismisses
 * the dialog and records a result flag of 1 or 0. It then either posts a refresh, returns the
 * album to the caller and finishes, or shows a network or generic failure toast.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

class CreateAlbumTask extends BaseAsyncTask<Object, Void, Album> {

	final CreateAlbumActivity activity;
	private LoadingDialog progressDialog = null;
	/**
	 * Set by createAlbum when the call fails; showResult reads it on the main thread to choose the
	 * failure message.
	 */
	private Exception exception;
	
	CreateAlbumTask(CreateAlbumActivity activity, BaseActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected Album doInBackground(Object... params) {
		return createAlbum(params);
	}

	protected Album createAlbum(Object...args) {
		Album result = null;
		try {
			initPlatformService();
			// args[0] and args[1] must be Strings; a bad cast or too few arguments is caught and
			// stored like a service failure.
			result = mPlatformService.createAlbum((String) args[0], (String) args[1]);
		} catch (Exception e) {
			CommonUtils.logException(e);
			exception = e;
		}
		return result;
	}

	protected void showResult(Album result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Map<String, Object> params = new HashMap<String , Object>();
		params.put("result", result != null?1:0);
		CommonUtils.recordUserAction("createAlbum", params);
		if (result != null) {
			// 刷新相册首页
			CommonUtils.showToast(ApplicationEx.app, "新建相册成功");
			EventBus.getDefault().post("refresh", "albumList");
			// 通知上个页面
			Intent data = new Intent();
			// The album travels back under the extra "album" as a Parcelable, so the returned
			// Album must implement Parcelable for this cast.
			data.putExtra("album", (Parcelable) result);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else {
			if (exception != null && NetworkUtils.isNetworkException(exception)) {
				CommonUtils.showToast(ApplicationEx.app, activity.getString(R.string.network_exception));
			} else {
				CommonUtils.showToast(ApplicationEx.app, "新建相册失败");
			}
		}
	}

	@Override
	protected void onPostExecute(Album result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(activity);
		progressDialog.setOnCancelListener(new CreateAlbumCancelListener(this));
		progressDialog.show();
	}

	@Override
	public void cancel() {
		// Clearing the dialog field here means a later showResult skips the dismiss.
		super.cancel();
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
}
