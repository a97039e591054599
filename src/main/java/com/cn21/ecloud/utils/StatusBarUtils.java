package com.cn21.ecloud.utils;

import android.app.Activity;
import android.graphics.Color;

/**
 * Colour of the status bar, with an alpha (0-255) that darkens it.
 */
public class StatusBarUtils {

	private StatusBarUtils() {
	}

	public static void setStatusBarColor(Activity activity, int color, int alpha) {
		CommonUtils.setStatusBarColor(activity, darken(color, alpha));
	}

	/** The colour with black laid over it at the given alpha. */
	static int darken(int color, int alpha) {
		if (alpha <= 0) {
			return color;
		}
		float keep = 1 - Math.min(alpha, 255) / 255f;
		int red = (int) (Color.red(color) * keep + 0.5);
		int green = (int) (Color.green(color) * keep + 0.5);
		int blue = (int) (Color.blue(color) * keep + 0.5);
		return Color.argb(255, red, green, blue);
	}
}
