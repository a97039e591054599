package com.cn21.ecloud.base;

/**
 * Values of the YMe device screens.
 */
public class Globals extends SharedState {
	/** Name of the YMe device the user opened last. */
	public static String ymeDeviceName;
}
