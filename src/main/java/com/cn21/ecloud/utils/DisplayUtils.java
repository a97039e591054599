package com.cn21.ecloud.utils;

import android.content.Context;

/**
 * Conversion of density-independent pixels.
 */
public class DisplayUtils {

	private DisplayUtils() {
	}

	public static int dip2px(Context context, float dp) {
		return CommonUtils.dip2px(context, dp);
	}
}
