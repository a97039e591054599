package com.cn21.ecloud.base;

import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

/**
 * Values the family-cloud screens keep between each other: the family list, the opened folder and
 * device, and the server clock of the last sign-in.
 */
public class FamilyCache extends SharedState {
	public static long currentFolderId;
	public static String lastServerDate;
	public static long lastServerTimeElapsed;
	/** Which SDK signs in: 0 the platform account. */
	public static int sdkFlag = 0;
}
