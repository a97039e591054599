/*
 * Forwards an album add result to the PictureLoader's operation listener as onComplete, with null
 * for success and the exception for failure; nothing happens when no listener is set.
 */
package com.cn21.ecloud.album.loader;

class AlbumAddCallbackAdapter implements AlbumFileMover.AlbumOperationCallback {
	final PictureLoader album;

	AlbumAddCallbackAdapter(PictureLoader album) {
		this.album = album;
	}

	@Override
	public void onFailure(Exception e) {
		if (album.operationListener != null) {
			album.operationListener.onComplete(e);
		}
	}

	@Override
	public void onSuccess(Object result) {
		if (album.operationListener != null) {
			album.operationListener.onComplete(null);
		}
	}
}
