/*
 * Adds photos to an album in the background for AlbumFileMover.addPhotos. onPreExecute shows the
 * owner's progress dialog, doInBackground sends the ids and album id and keeps any exception, and
 * onPostExecute closes the dialog and reports to the callback.
 */
package com.cn21.ecloud.album.loader;

import com.cn21.ecloud.album.loader.AlbumFileMover.AlbumOperationCallback;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class AddPhotosTask extends BaseAsyncTask<Object, Void, Void> {

	private Exception exception;
	final AlbumFileMover owner;
	final AlbumOperationCallback callback;

	AddPhotosTask(AlbumFileMover owner, BaseActivity context, AlbumOperationCallback callback) {
		super(context);
		this.owner = owner;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Void doInBackground(Object... params) {
		// params hold the id list, then a Long album id, in the order addPhotos passes them; these
		// casts run outside the try.
		List<String> photos = (List<String>) params[0];
		long toAlbumId = (Long) params[1];
		
		try {
			initDefaultPlatformService();
			mPlatformService.addFilesToAlbum(photos, toAlbumId);
		} catch (Exception e) {
			CommonUtils.logException(e);
			exception = e;
		}

		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		this.owner.dismissProgress();
		// A finishing activity gets no callback, though the dialog is still closed first.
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
		this.owner.showProgress("正在添加文件", this);
	}

	@Override
	public void cancel() {
		super.cancel();
		this.owner.dismissProgress();
	}
}
