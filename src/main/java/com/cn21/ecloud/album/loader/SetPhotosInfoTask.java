/*
 * Updates information for a batch of photos in the background for AlbumFileMover.setPhotosInfo,
 * behind the owner's progress dialog. doInBackground logs and stores any failure, which
 * onPostExecute reports through onFailure once the dialog is closed; success calls onSuccess with
 * null.
 */
package com.cn21.ecloud.album.loader;

import com.cn21.ecloud.album.loader.AlbumFileMover.AlbumOperationCallback;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class SetPhotosInfoTask extends BaseAsyncTask<Object, Void, Void> {

	private Exception exception;

	final AlbumFileMover owner;
	final AlbumOperationCallback callback;

	SetPhotosInfoTask(AlbumFileMover owner, BaseActivity context, AlbumOperationCallback callback) {
		super(context);
		
		this.owner = owner;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Void doInBackground(Object... params) {
		try {
			initDefaultPlatformService();
			// The string that setPhotosInfo passes as userName arrives as params[1] and is sent to
			// setShootTime together with the id list.
			mPlatformService.setShootTime((List<String>) params[0], (String) params[1]);
		} catch (Exception e) {
			CommonUtils.logException(e);
			this.exception = e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		this.owner.dismissProgress();
		if (this.callback != null && !this.owner.activity.isFinishing()) {
			if (this.exception == null) {
				this.callback.onSuccess(null);
			} else {
				this.callback.onFailure(this.exception);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		this.owner.showProgress("正在设置", this);
	}

	@Override
	public void cancel() {
		super.cancel();
		this.owner.dismissProgress();
	}
}
