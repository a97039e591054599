/*
 * Sets an album's cover photo in the background for AlbumFileMover.setAlbumCover, with the owner's
 * progress dialog shown meanwhile. Any exception is kept and reported through onFailure after the
 * dialog closes; success calls onSuccess with null.
 */
package com.cn21.ecloud.album.loader;

import com.cn21.ecloud.album.loader.AlbumFileMover.AlbumOperationCallback;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class SetAlbumCoverTask extends BaseAsyncTask<Long, Void, Void> {
	private Exception exception;
	final AlbumFileMover owner;
	final AlbumOperationCallback callback;

	SetAlbumCoverTask(AlbumFileMover owner, BaseActivity context, AlbumOperationCallback callback) {
		super(context);
		
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Long... params) {
		try {
			initDefaultPlatformService();
			// Typed Long parameters need no casts: params[0] is the album id and params[1] the
			// file id.
			mPlatformService.setAlbumCover(params[0], params[1]);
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
		this.owner.showProgress("正在设置封面", this);
	}

	@Override
	public void cancel() {
		super.cancel();
		this.owner.dismissProgress();
	}
}
