package com.cn21.ecloud.base;

/**
 * Values of the YMe device screens.
 */
public class Globals {
	public static int screenWidth = AppConstants.screenWidth;
	/** Name of the YMe device the user opened last. */
	public static String ymeDeviceName;
}
