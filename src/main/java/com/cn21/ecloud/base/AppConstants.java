package com.cn21.ecloud.base;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.analysis.bean.IRAlbum;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.HomePageFunctionConfig;
import com.cn21.ecloud.bean.MyPageActivityConfig;
import com.cn21.ecloud.bean.MyPageFunctionConfig;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.sdk.corp.netapi.bean.Corp;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed values of the client (its type and channel, special folder ids, alphas, sizes taken from
 * the display) and the state that screens hand to each other through static fields.
 */
public class AppConstants extends SharedState {

	private static final DisplayMetrics DISPLAY = Resources.getSystem().getDisplayMetrics();

	// ---- client identity ----
	public static final String clientType = CLIENT_TYPE;
	public static final String PRODUCT_ID = "";

	// ---- special folders and spaces ----
	public static final long FAMILY_ROOT_FOLDER_ID = 0L;
	public static final long FAMILY_UPLOAD_FOLDER_ID = 0L;
	public static final String FAMILY_CLOUD_PATH = "/家庭云";
	public static final long CORP_SPACE_ID = 0L;
	public static final String CORP_SPACE_NAME = "企业空间";
	public static final long PLATFORM_SPACE_ID = 0L;
	public static final String PLATFORM_SPACE_NAME = "个人云";
	public static String familySpaceTag = "family";

	// ---- alphas: a window dimmed behind a popup, a selected thumbnail ----
	public static final float WINDOW_DIM_ALPHA = 0.9f;
	public static final float MENU_BACKGROUND_ALPHA = WINDOW_DIM_ALPHA;
	public static final float POPUP_BG_ALPHA = WINDOW_DIM_ALPHA;
	public static final float POPUP_DIM_ALPHA = WINDOW_DIM_ALPHA;
	public static final float POPUP_WINDOW_ALPHA = WINDOW_DIM_ALPHA;
	public static final float SELECTED_ALPHA = 0.6f;
	public static float selectedImageAlpha = SELECTED_ALPHA;
	public static float selectedItemAlpha = SELECTED_ALPHA;

	// ---- sizes from the display ----
	public static float screenDensity = DISPLAY.density;
	public static final int SCREEN_WIDTH = DISPLAY.widthPixels;
	public static int mScreenWidth = DISPLAY.widthPixels;
	/** Side of a square thumbnail: a third of the screen width. */
	public static int thumbnailSize = Math.max(DISPLAY.widthPixels / 3, 1);
	public static int bannerImageSize = Math.max(DISPLAY.widthPixels, 1);
	/** One tenth of the screen width; banners are 12 units wide and 9 high. */
	public static int baseSize = DISPLAY.widthPixels / 10;
	public static int headerOffset = DISPLAY.widthPixels;

	// ---- private space: the server's key material and the keys that open it ----
	public static String info;
	public static String infoKey;
	public static final String cryptoKey = "PRIVATE_SPACE_CRYPTO_KEY_PLACEHOLDER";
	public static final String privateSpaceSecret = "PRIVATE_SPACE_SECRET_PLACEHOLDER";
	public static final String passwordPrefix = "PRIVATE_SPACE_PASSWORD_PREFIX_PLACEHOLDER";
	public static final String privateSpaceHashPrefix = passwordPrefix;
	public static final String privateSpacePrefix = passwordPrefix;
	public static String savedPassword;
	public static String openType;
	public static boolean privateSpaceOpened = false;
	public static boolean privateSpacePasswordPending = false;

	// ---- the signed-in user ----
	public static String sessionKey;
	public static UserSignCheckResult mUserSignCheckResult;
	public static ClientVersionCheck versionCheck;
	public static HomePageFunctionConfig homePageFunctionConfig;
	public static MyPageFunctionConfig mMyPageFunctionConfig;
	public static MyPageActivityConfig mMyPageActivityConfig;

	// ---- lists of the session ----
	public static List<Corp> mCorpList;

	// ---- handed between screens ----
	public static IRAlbum currentIrAlbum;
	public static MemoryAlbum shareAlbum;
	public static ArrayList<String> pendingFilePaths;
	public static UploadParam pendingUploadParam;
	public static List<FolderOrFile> selectedFileList;
	public static ArrayList<FolderOrFile> selectedFolderOrFiles;
}
