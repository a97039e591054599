package com.cn21.ecloud.base;

/**
 * Display values and the small choices shared by the home-gateway and group-space screens.
 */
public class GlobalConfig extends SharedState {
	/** Layout of the group space list: 0 list, 1 grid. */
	public static int groupSpaceListType = 0;
}
