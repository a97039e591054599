package com.cn21.ecloud.base;

import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.analysis.bean.ConfigList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.analysis.bean.UserMessage;
import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.bean.DataFlowBean;
import com.cn21.sdk.corp.netapi.bean.Corp;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.ProvinceList;

import java.util.List;

/**
 * Process-wide state of the running app: client identity, screen metrics, the signed-in user and
 * the lists loaded for the session, plus the one-shot "ask before using the mobile network"
 * flags of the transfer screens.
 */
public class AppConfig2 extends SharedState {

	// ---- client identity (CLIENT_VERSION, channel, channelId: SharedState) ----
	public static String CLIENT_CHANNEL_ID = AppConstants.CHANNEL_ID;
	public static String clientChannelId = AppConstants.CHANNEL_ID;
	/** The application label, filled by ApplicationEx. */
	public static String productName = "";

	// ---- screen metrics (screenWidth and screenHeight: SharedState; BaseActivity refreshes them) ----
	public static float screenDensity = AppConstants.screenDensity;
	public static float density = AppConstants.screenDensity;

	/** Largest size an image is decoded at, so a full-screen picture never exceeds the display. */
	public static int maxImageWidth = Math.max(screenWidth, 480);
	public static int maxImageHeight = Math.max(screenHeight, 800);

	public static int thumbnailWidth = AppConstants.thumbnailSize;
	public static int thumbnailHeight = AppConstants.thumbnailSize;
	public static final int PHOTO_THUMBNAIL_WIDTH = AppConstants.thumbnailSize;
	public static final int PHOTO_THUMBNAIL_HEIGHT = AppConstants.thumbnailSize;

	// ---- window dimming behind popup menus, and the alpha of a selected thumbnail ----
	public static final float DIMMED_OPACITY = AppConstants.WINDOW_DIM_ALPHA;
	public static final float DIM_ALPHA = AppConstants.WINDOW_DIM_ALPHA;
	public static final float MENU_ALPHA = AppConstants.WINDOW_DIM_ALPHA;
	public static final float MENU_WINDOW_ALPHA = AppConstants.WINDOW_DIM_ALPHA;
	public static final float POPUP_DIM_ALPHA = AppConstants.WINDOW_DIM_ALPHA;
	public static float dimAlpha = AppConstants.WINDOW_DIM_ALPHA;
	public static float menuBackgroundAlpha = AppConstants.WINDOW_DIM_ALPHA;
	public static float popupBackgroundAlpha = AppConstants.WINDOW_DIM_ALPHA;
	public static float popupDimAlpha = AppConstants.WINDOW_DIM_ALPHA;
	public static float popupWindowAlpha = AppConstants.WINDOW_DIM_ALPHA;
	public static float windowDimAlpha = AppConstants.WINDOW_DIM_ALPHA;
	public static float checkedAlpha = AppConstants.SELECTED_ALPHA;

	// ---- ask once before a transfer or playback over the mobile network; a "continue" clears it ----
	public static boolean needNetChangeConfirm = true;
	public static boolean needNetTypeConfirm = true;
	public static boolean netChangeAlert = true;
	public static boolean netChangeAllowed = true;
	public static boolean netChangePromptEnabled = true;
	public static boolean netChangeTipEnabled = true;
	public static boolean netChangeWarning = true;
	public static boolean promptMobileNetwork = true;
	public static boolean promptNetChange = true;
	public static boolean promptOnMobileNetwork = true;
	public static boolean shouldConfirmNetChange = true;
	public static boolean showNetChangeDialog = true;
	public static boolean showNetChangePrompt = true;
	public static boolean showNetChangeTip = true;
	public static boolean transferOnlyInWifi = true;
	public static boolean uploadDeferred = true;
	public static boolean uploadPaused = true;
	/** Music playback pauses when the network turns to mobile data. */
	public static boolean NET_CONTROL = true;
	public static boolean musicPlayFlag = true;

	// ---- launch ----
	/** 0: started from the launcher; 1: started from elsewhere (a share, a notification). */
	public static int launchSource = 0;
	/** 1: the login pages were opened at start-up, anything else: from the settings. */
	public static int launchType = 1;
	public static long newPageLevel = 0;
	public static boolean needCheckSafeBox = false;
	public static String pendingShareFilePath = "";
	public static ClientVersionCheck pendingUpdateInfo;
	public static ClientVersionCheck clientVersionCheck;

	// ---- server clock, taken from the Date header of the login response ----
	public static String serverDate;
	public static long serverDateElapsedTime;

	// ---- the signed-in user ----
	public static UserInfo currentAccount;
	public static UserInfo loginAccount;
	public static UserSignCheckResult signInfo;
	public static UserSignCheckResult signResultInfo;
	public static String privateZonePwd;
	public static boolean privateZoneVerified = false;
	public static boolean privateZoneSafetyReady = false;
	public static boolean safeMobileRemoved = false;
	public static String safeMobileCache = "";
	public static boolean safeMobileCacheValid = false;

	// ---- messages ----
	public static List<UserMessage.UserMsg> activityMsgList;
	public static List<UserMessage.UserMsg> shareMsgList;
	public static List<UserMessage.UserMsg> userMessages;
	public static List<UserMessage.UserMsg> broadcastMessages;
	public static List<UserMessage.UserMsg> sysMessages;
	public static List<UserMessage.UserMsg> shareMessages;
	public static List<UserMessage.UserMsg> userMsgListType1;
	public static List<UserMessage.UserMsg> userMsgListType2;

	// ---- spaces, families and corporations of the session ----
	public static List<Family> cachedFamilies;
	public static List<Family> familyListCache;
	public static List<Family> defaultFamilySelection;
	public static long homeFamilyId;
	public static String familyName;
	public static long familyRootFolderId;
	public static long homeRootFolderId;
	public static String familyRootName;
	public static long familySpaceId;
	public static String familySpaceName;
	public static long rootFolderId;
	public static String rootFolderName;
	public static Folder personalRootFolder;
	public static String cachedDeviceName;
	public static ProvinceList provinceList;
	public static ConfigList configList;

	/** Traffic counters; uploads add to the same counters the reporter reads. */
	public static DataFlowBean dataFlow = new DataFlowBean();
	public static DataFlowBean trafficStats = dataFlow;
}
