package com.cn21.ecloud.base;

import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

/**
 * Values the family-cloud screens keep between each other: the family list, the opened folder and
 * device, and the server clock of the last sign-in.
 */
public class FamilyCache {
	/** Filled from the package at start-up by ApplicationEx. */
	public static String CLIENT_VERSION = "";
	public static String channel = AppConstants.CHANNEL_ID;
	public static List<Family> familyList;
	public static long currentFolderId;
	public static String currentDeviceName;
	public static String sharedFilePath;
	public static String lastServerDate;
	public static long lastServerTimeElapsed;
	/** Which SDK signs in: 0 the platform account. */
	public static int sdkFlag = 0;
}
