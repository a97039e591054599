/*
 * Reports a photo list load's start, success, failure and partial failure.
 */
package com.cn21.ecloud.album.loader;

/** 
* @ClassName: PictureCallback 
* @Description: 加载图片列表回调接口
*/
public interface PictureCallback {
	void onStart();
	void onSuccess();
	void onError(Exception e);
	void onPartialError(Exception e);
}
