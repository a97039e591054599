package com.cn21.ecloud.base;

/**
 * Width of the display in pixels.
 */
public class ScreenInfo {
	public static int screenW = AppConstants.screenWidth;
}
