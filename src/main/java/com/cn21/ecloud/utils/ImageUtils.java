package com.cn21.ecloud.utils;

import android.graphics.Bitmap;

/**
 * Picture helpers of the send-share dialog (BitmapUtils does the work).
 */
public class ImageUtils {

	private ImageUtils() {
	}

	public static Bitmap getBitmapWithScale(String path, int width, int height) {
		return BitmapUtils.getBitmapWithScale(path, width, height);
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, boolean border, int borderColor, float borderWidth) {
		return BitmapUtils.getRoundedCornerBitmap(bitmap, border, borderColor, borderWidth);
	}
}
