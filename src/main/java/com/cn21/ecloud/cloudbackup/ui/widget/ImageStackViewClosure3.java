/*
 * Decodes a scaled bitmap for one image view in the background and shows it only if the view still
 * refers to the same file. The task takes the target ImageView followed by the file path. The
 * image is scaled to mImageWidth in both dimensions, then passed through BitmapUtils.adjustBitmap.
 * On success it is both displayed and cached under its path.
 */
package com.cn21.ecloud.cloudbackup.ui.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cn21.ecloud.cloudbackup.api.util.ImageUtil;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.sdk.android.util.AsyncFramework;

import java.lang.ref.WeakReference;

class ImageStackViewClosure3 extends AsyncFramework<Object, Void, Bitmap> {
	
	/**
	 * Held weakly so that a pending load doesn't keep a discarded view alive.
	 */
	private WeakReference<ImageView> mImageViewRef;
	private String filePath;
	final ImageStackView imageStackView;
	
	ImageStackViewClosure3(ImageStackView view) {
		imageStackView = view;
	}
	
	@Override
	protected Bitmap doInBackground(Object... params) {
		mImageViewRef = new WeakReference<ImageView>((ImageView) params[0]);
		filePath = (String) params[1];
		Bitmap comBitmap = ImageUtil.getBitmapWithScale(filePath, imageStackView.mImageWidth, imageStackView.mImageWidth);
		return BitmapUtils.adjustBitmap(null, filePath, comBitmap);
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		ImageView refImageView = null;
		if(mImageViewRef != null){
			refImageView = mImageViewRef.get();
		}
		
		// 只有引用的imageView没有被复用，并且生成的bitmap不为空的时候
		if(refImageView != null){
			String currentFilePath = (String) refImageView.getTag();
			// The view's tag holds the path it currently displays; a reused view with another tag,
			// or a null bitmap, leaves both the view and the cache unchanged.
			if(result != null && filePath != null && filePath.equals(currentFilePath)){
				refImageView.setImageBitmap(result);
				imageStackView.mLinearVisibleObjectCache.put(filePath, result);
			}
		}
	}
}
