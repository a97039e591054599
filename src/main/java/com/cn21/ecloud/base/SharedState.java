package com.cn21.ecloud.base;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.sdk.corp.netapi.bean.Corp;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

/**
 * The process-wide values that several holders (AppConfig, AppConfig2, AppConstants, FamilyCache,
 * GlobalConfig, GlobalState, Globals, AppState, ScreenInfo) name alike. Each of them extends this
 * class, so a value set through one holder is the value read through any other.
 */
public class SharedState {

	private static final DisplayMetrics DISPLAY = Resources.getSystem().getDisplayMetrics();

	/** Client type sent with every request that names the client. */
	public static final String CLIENT_TYPE = "TELEANDROID";
	public static final String CHANNEL_ID = "default";

	// ---- client identity (ApplicationEx fills the version from the package) ----
	public static String CLIENT_VERSION = "";
	public static String channel = CHANNEL_ID;
	public static String channelId = CHANNEL_ID;

	/** Folder id that marks the advertising entry; no real folder has a negative id. */
	public static final long AD_FOLDER_ID = -10L;

	// ---- the display (BaseActivity refreshes width and height) ----
	public static int screenWidth = DISPLAY.widthPixels;
	public static int screenHeight = DISPLAY.heightPixels;
	public static int screenW = DISPLAY.widthPixels;

	/** Alpha of a selected thumbnail. */
	public static float selectedAlpha = 0.6f;

	// ---- the signed-in user ----
	public static UserInfo currentUser;
	public static UserInfo userInfo;
	public static UserInfoExt userInfoExt;
	public static UserSignCheckResult signCheckResult;
	public static UserSignCheckResult userSignCheckResult;
	public static String privateSpaceInfo;
	public static String privateSpaceInfoKey;

	// ---- lists and choices of the session ----
	public static List<Family> familyList;
	public static long familyId;
	public static List<Corp> corpList;
	public static Album currentAlbum;
	public static String sharedFilePath;
	public static String currentDeviceName;
}
