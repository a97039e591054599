package com.cn21.ecloud.base;

/**
 * Space types beyond those of SpaceToken (0 personal, 1 family, 2 corp, 3 coshare).
 */
public class BaseConstants {
	public static final int SPACE_TYPE_GROUP = 4;
}
