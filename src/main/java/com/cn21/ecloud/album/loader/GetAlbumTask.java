/*
 * Loads one album's information in the background for AlbumFileMover.getAlbumInfo, with the
 * owner's progress dialog open while it runs. loadAlbum and onAlbumLoaded hold the work of
 * doInBackground and onPostExecute. A failed request leaves the result null and the stored
 * exception goes to onFailure; a finishing activity gets no callback at all.
 */
package com.cn21.ecloud.album.loader;

import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.album.loader.AlbumFileMover.AlbumOperationCallback;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class GetAlbumTask extends BaseAsyncTask<Object, Void, Album> {
	private Exception exception;
	
	final AlbumFileMover owner;
	final AlbumOperationCallback callback;

	GetAlbumTask(AlbumFileMover owner, BaseActivity context, AlbumOperationCallback callback) {
		super(context);
		
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	protected Album doInBackground(Object... params) {
		return loadAlbum(params);
	}

	protected Album loadAlbum(Object... params) {
		// params[0] must be a Long album id; a missing or other-typed value throws here, before
		// the try.
		long albumId = (Long) params[0];
		
		Album album = null;
		try {
			initDefaultPlatformService();
			album = mPlatformService.getAlbumInfo(albumId);
		} catch (Exception e) {
			CommonUtils.logException(e);
			exception = e;
		}
		
		return album;
	}

	@Override
	protected void onPostExecute(Album result) {
		onAlbumLoaded(result);
	}

	protected void onAlbumLoaded(Album result) {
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
		this.owner.showProgress("正在获取相册信息", this);
	}
	
	@Override
	public void cancel() {
		super.cancel();
		this.owner.dismissProgress();
	}
}
