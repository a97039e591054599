package com.cn21.ecloud.utils;

import android.graphics.Bitmap;

/**
 * The avatar cropper's picture: cut to a circle.
 */
public class ImageBitmapUtils {

	private ImageBitmapUtils() {
	}

	public static Bitmap processBitmap(Bitmap bitmap) {
		return BitmapUtils.getRoundedCornerBitmap(bitmap, false, 0, 0);
	}
}
