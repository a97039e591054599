package com.cn21.ecloud.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Thumbnails into image views (BitmapUtils does the work).
 */
public class ImageLoaderUtils {

	private ImageLoaderUtils() {
	}

	public static void loadThumbnail(Context context, ImageView view, long fileId, String url, int defaultResId) {
		BitmapUtils.loadThumbnail(context, view, fileId, url, defaultResId);
	}
}
