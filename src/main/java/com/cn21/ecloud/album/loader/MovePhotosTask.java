/*
 * Moves photos between albums in the background for AlbumFileMover.movePhotos, with the owner's
 * progress dialog open from onPreExecute until onPostExecute or cancel. Any exception from the
 * service call is logged and stored; onPostExecute then calls onFailure with it, or onSuccess with
 * null when there was none.
 */
package com.cn21.ecloud.album.loader;

import com.cn21.ecloud.album.loader.AlbumFileMover.AlbumOperationCallback;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class MovePhotosTask extends BaseAsyncTask<Object, Void, Void> {

	private Exception exception;
	final AlbumFileMover owner;
	final AlbumOperationCallback callback;

	MovePhotosTask(AlbumFileMover owner, BaseActivity context, AlbumOperationCallback callback) {
		super(context);
		this.owner = owner;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Void doInBackground(Object... params) {
		try {
			initDefaultPlatformService();
			// params hold the ids, then the source album id, then the target album id; a cast
			// failure here is caught like a request failure.
			mPlatformService.moveAlbumFiles((List<String>) params[0], (Long) params[1], (Long) params[2]);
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
		this.owner.showProgress("正在移动图片", this);
	}

	@Override
	public void cancel() {
		super.cancel();
		this.owner.dismissProgress();
	}
}
