package com.cn21.ecloud.base;

/**
 * Display values and the small choices shared by the home-gateway and group-space screens.
 */
public class GlobalConfig {
	public static int screenWidth = AppConstants.screenWidth;
	public static int screenW = AppConstants.screenWidth;
	public static float selectedAlpha = AppConstants.SELECTED_ALPHA;
	/** Name of the gateway device the user opened last. */
	public static String currentDeviceName;
	/** Layout of the group space list: 0 list, 1 grid. */
	public static int groupSpaceListType = 0;
}
