/*
 * Fetches an album list in the background for AlbumFileMover.getAlbumList and returns it to the
 * callback, optionally behind the owner's progress dialog. doInBackground and onPostExecute only
 * forward to loadAlbumList and onAlbumListLoaded. On failure the exception is logged and kept, the
 * result is null, and the callback gets onFailure instead of onSuccess.
 */
package com.cn21.ecloud.album.loader;

import com.cn21.ecloud.analysis.bean.AlbumList;
import com.cn21.ecloud.album.loader.AlbumFileMover.AlbumOperationCallback;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class GetAlbumListTask extends BaseAsyncTask<Object, Void, AlbumList> {
	private Exception exception;
	final AlbumFileMover owner;
	/**
	 * When false, onPreExecute opens no dialog, but onPostExecute and cancel still call
	 * dismissProgress.
	 */
	final boolean showProgress;
	final AlbumOperationCallback callback;

	GetAlbumListTask(AlbumFileMover owner, BaseActivity context, boolean showProgress, AlbumOperationCallback callback) {
		super(context);
		this.owner = owner;
		this.showProgress = showProgress;
		this.callback = callback;
	}

	@Override
	protected AlbumList doInBackground(Object... params) {
		return loadAlbumList(params);
	}

	protected AlbumList loadAlbumList(Object... params) {
		AlbumList album = null;
		try {
			initDefaultPlatformService();
			// params must be two Long values, resId then resType, in the order getAlbumList passes
			// them.
			album = mPlatformService.listAlbums((Long) params[0], (Long) params[1]);
		} catch (Exception e) {
			CommonUtils.logException(e);
			this.exception = e;
		}
		
		return album;
	}

	@Override
	protected void onPostExecute(AlbumList result) {
		onAlbumListLoaded(result);
	}

	protected void onAlbumListLoaded(AlbumList result) {
		this.owner.dismissProgress();
		if (this.callback != null && !this.owner.activity.isFinishing()) {
			if (this.exception == null) {
				this.callback.onSuccess(result);
			} else {
				this.callback.onFailure(this.exception);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		if (this.showProgress) {
			this.owner.showProgress("正在获取相册列表", this);
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		this.owner.dismissProgress();
	}
}
