package com.cn21.ecloud.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.FeedBackActivity;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.activity.fragment.cloudphoto.LocationEntity;
import com.cn21.ecloud.activity.filesearch.FileSearchActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.ADInfo;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.widget.XListView;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Small helpers the screens share: toasts and alerts, event tracking, exception logging, sizes
 * and units, file filters, account names, and opening the common pages (feedback, VIP, network
 * help, transfer list, search).
 */
public class ToastUtils {
	private static final String TAG = "ToastUtils";

	private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

	private ToastUtils() {
	}

	// ------------------------------------------------------------------ toasts and alerts

	/** Short toast; a null context or message shows nothing. */
	public static void showToast(Context context, String msg) {
		CommonUtils.showToast(context, msg);
	}

	/** Toast with the given Toast duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG). */
	public static void showToast(Context context, String msg, int duration) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		Toast.makeText(context, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** Toast of an operation's outcome; success only tells the tone, the text is shown as is. */
	public static void showToast(Context context, String msg, boolean success) {
		showToast(context, msg);
	}

	public static void show(Context context, String msg, int duration) {
		showToast(context, msg, duration);
	}

	/** Short toast whose text has the colour of the given colour resource. */
	public static void showColoredMessage(Activity activity, String msg, int colorRes) {
		if (activity == null || TextUtils.isEmpty(msg)) {
			return;
		}
		android.widget.TextView text = new android.widget.TextView(activity);
		text.setText(msg);
		text.setTextColor(activity.getResources().getColor(colorRes));
		Toast toast = new Toast(activity);
		toast.setView(text);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showMessage(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showShortToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * Tells the user the chosen files were queued for upload, naming the space they go to (the
	 * family cloud or the personal cloud); longTip shows it as a long toast.
	 */
	public static void showUploadTip(Context context, com.cn21.ecloud.netapi.PlatformSpaceToken spaceToken, boolean longTip) {
		String target = spaceToken != null && spaceToken.isFamilySpace() ? "家庭云" : "个人云";
		showToast(context, "已加入上传列表，将上传到" + target, longTip ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	public static void showTip(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showTips(Context context, String msg, int duration) {
		showToast(context, msg, duration);
	}

	public static void showTextTip(Context context, String msg, int duration) {
		showToast(context, msg, duration);
	}

	public static void showToastWithDuration(Context context, String msg, int duration) {
		showToast(context, msg, duration);
	}

	public static void showErrorToast(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showErrorToast(Context context, String msg, boolean longDuration) {
		showToast(context, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	public static void showSuccessToast(Context context, String msg, int duration) {
		showToast(context, msg, duration);
	}

	public static void showResultToast(Context context, String msg, boolean success) {
		showToast(context, msg);
	}

	/** Toast of the message that fits the exception (network, server reason, or unknown). */
	public static void showErrorToast(Exception e) {
		showError(e);
	}

	public static void showError(Exception e) {
		logException(e);
		Context context = ApplicationEx.app;
		if (context != null) {
			showToast(context, CommonUtils.getErrorMessage(context, e, null));
		}
	}

	/** A failure the server caused: its title and message, with a way to send feedback. */
	/**
	 * The server found the account in a state it cannot serve (reason 91): the user is told, signed
	 * out and sent to sign in again.
	 */
	public static void handleAccountError(Activity activity) {
		if (activity == null) {
			return;
		}
		Toast.makeText(activity, "账号状态异常，请重新登录", Toast.LENGTH_SHORT).show();
		new com.cn21.ecloud.api.LogoutManager().logout(activity);
		activity.startActivity(new Intent(activity, com.cn21.ecloud.activity.login.AccountLoginActivity.class));
		activity.finish();
	}

	public static void showAlert(Activity activity, String title, String message) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		CommonUtils.showErrorDialog(activity, title, message);
	}

	public static void showErrorDialog(Activity activity, String title, String message) {
		showAlert(activity, title, message);
	}

	// ------------------------------------------------------------------ events

	/** Sends a custom event with its properties (values as text); null properties send none. */
	public static void trackEvent(String eventId, Map<String, ?> properties) {
		CommonUtils.trackEvent(eventId, toStringMap(properties));
	}

	public static void trackEvent(String eventId) {
		trackEvent(eventId, null);
	}

	private static Map<String, String> toStringMap(Map<String, ?> properties) {
		if (properties == null) {
			return null;
		}
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : properties.entrySet()) {
			result.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
		}
		return result;
	}

	// The screens send events under these names too; each sends through trackEvent.

	public static void countEvent(String eventId) {
		trackEvent(eventId, null);
	}

	public static void countEvent(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void logEvent(String eventId) {
		trackEvent(eventId, null);
	}

	public static void logEvent(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void onEvent(String eventId) {
		trackEvent(eventId, null);
	}

	public static void onEvent(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void onEventWithParams(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void onSimpleEvent(String eventId) {
		trackEvent(eventId, null);
	}

	public static void logAction(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void postEvent(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void recordEvent(String eventId) {
		trackEvent(eventId, null);
	}

	public static void recordEvent(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void recordEventWithData(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void reportAction(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void reportClick(String eventId) {
		trackEvent(eventId, null);
	}

	public static void reportClick(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void reportCount(String eventId) {
		trackEvent(eventId, null);
	}

	public static void reportEvent(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void reportEventWithParams(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void reportKeyValueEvent(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void reportMapEvent(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void trackClick(String eventId) {
		trackEvent(eventId, null);
	}

	public static void trackClickEvent(String eventId) {
		trackEvent(eventId, null);
	}

	public static void trackClickEvent(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void trackDetailEvent(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void trackEventParams(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void trackEventWithExtras(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void trackEventWithParams(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void trackEventWithProperties(String eventId, Map<String, ?> properties) {
		trackEvent(eventId, properties);
	}

	public static void trackSimpleEvent(String eventId) {
		trackEvent(eventId, null);
	}

	/** Sent at most once a day per event id. */
	public static void trackDailyEvent(String eventId, Map<String, ?> properties) {
		CommonUtils.trackDailyEvent(eventId, toStringMap(properties));
	}

	/** A click on the menu item with the given code. */
	public static void logMenuEvent(int menuCode) {
		trackEvent("menu_click_" + menuCode, null);
	}

	public static void recordEvent(int eventCode) {
		trackEvent("event_" + eventCode, null);
	}

	/** Records that a batch task of the safe box finished, with its id. */
	public static void reportBatchTask(String batchTaskId) {
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("batchTaskId", batchTaskId);
		trackEvent("batch_task_finished", properties);
	}

	// ------------------------------------------------------------------ exceptions

	public static void logException(Throwable e) {
		if (e != null) {
			Logger2.e(TAG, android.util.Log.getStackTraceString(e));
		}
	}

	public static void printException(Throwable e) {
		logException(e);
	}

	public static void logError(Throwable e) {
		logException(e);
	}

	public static void reportException(Throwable e) {
		logException(e);
	}

	public static void handleException(Throwable e) {
		logException(e);
	}

	// ------------------------------------------------------------------ error messages

	public static String getErrorMessage(Context context, Exception e) {
		return CommonUtils.getErrorMessage(context, e);
	}

	/** The message that fits the exception; prompt when none fits (null: the network message). */
	public static String getErrorMessage(Context context, Exception e, String prompt) {
		return CommonUtils.getErrorMessage(context, e, prompt);
	}

	public static String getErrorMessageOr(Context context, Exception e, String prompt) {
		return CommonUtils.getErrorMessage(context, e, prompt);
	}

	public static String getErrorMessageOrDefault(Context context, Exception e, String prompt) {
		return CommonUtils.getErrorMessage(context, e, prompt);
	}

	/** True when the text is the generic "unknown server error" of getErrorMessage. */
	public static boolean isServerError(String message) {
		return TextUtils.equals(message, CommonUtils.getUnknownErrorText());
	}

	public static boolean isServerErrorMessage(String message) {
		return isServerError(message);
	}

	public static boolean isEmptyMessage(String message) {
		return TextUtils.isEmpty(message) || isServerError(message);
	}

	public static String getDeleteConfirmText(boolean familySpace) {
		return familySpace ? "删除后，家庭成员将无法查看这些文件，确定删除吗？" : "确定删除选中的文件吗？";
	}

	public static String getDeleteHint(boolean shared) {
		return getDeleteConfirmText(shared);
	}

	/** Message of the delete dialog of a class group: its owner deletes for all members. */
	public static String getDeleteTitle(boolean owner) {
		return owner ? "删除后，群成员将无法查看这些文件，确定删除吗？" : "确定删除选中的文件吗？";
	}

	/** Message for a failed album operation, by error code. */
	public static void handleAlbumError(Context context, int errorCode, int albumType) {
		showToast(context, errorCode == 2 ? "相册名称已存在" : "操作失败，请稍后再试");
	}

	public static void showCreateAlbumError(Context context, int errorCode, int albumType) {
		handleAlbumError(context, errorCode, albumType);
	}

	/** A photo that is being checked or was blocked cannot be opened. */
	public static void handleUnavailablePhoto(Context context, PhotoFile photo) {
		showToast(context, "该图片暂不可查看");
	}

	// ------------------------------------------------------------------ sizes and units

	public static String formatFileSize(long size, DecimalFormat format) {
		return CommonUtils.formatFileSize(size, format);
	}

	public static String formatSize(long size, DecimalFormat format) {
		return CommonUtils.formatFileSize(size, format);
	}

	public static int dip2px(Context context, float dp) {
		return CommonUtils.dip2px(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return CommonUtils.dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return CommonUtils.dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return CommonUtils.dip2px(context, dp);
	}

	public static int px2dp(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}

	public static int pxToDp(Context context, float px) {
		return px2dp(context, px);
	}

	public static int getStatusBarHeight(Context context) {
		return CommonUtils.getStatusBarHeight(context);
	}

	/** Dims (alpha below 1) or restores the activity's window. */
	public static void setWindowAlpha(Activity activity, float alpha) {
		if (activity == null) {
			return;
		}
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	public static void setBackgroundAlpha(Activity activity, float alpha) {
		setWindowAlpha(activity, alpha);
	}

	public static void setStatusBarColor(Activity activity, int color) {
		CommonUtils.setStatusBarColor(activity, color);
	}

	public static void hideSystemUi(View decorView) {
		if (decorView != null) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	public static void removeFromParent(View view) {
		CommonUtils.removeFromParent(view);
	}

	/** Places the close icon at the top right corner of the layout it belongs to. */
	public static void positionCloseIcon(LinearLayout layout, ImageView closeIcon) {
		if (layout == null || closeIcon == null) {
			return;
		}
		ViewGroup.LayoutParams params = closeIcon.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
			margins.topMargin = layout.getTop();
			closeIcon.setLayoutParams(margins);
		}
	}

	// ------------------------------------------------------------------ lists

	/**
	 * Running totals of the heights of the list's rows, measured at the list's width: entry i is
	 * the height of rows 0..i. Header rows are left out when skipHeaders is set.
	 */
	public static List<Integer> getItemHeights(ListView listView, boolean skipHeaders) {
		return getItemHeights(listView, skipHeaders, false);
	}

	public static List<Integer> getItemHeights(ListView listView, boolean skipHeaders, boolean skipFooters) {
		List<Integer> heights = new ArrayList<Integer>();
		Adapter adapter = listView != null ? listView.getAdapter() : null;
		if (adapter == null) {
			return heights;
		}
		int first = skipHeaders ? listView.getHeaderViewsCount() : 0;
		int last = adapter.getCount() - (skipFooters ? listView.getFooterViewsCount() : 0);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(listView.getWidth(), 0),
				listView.getWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
		int total = 0;
		for (int i = first; i < last; i++) {
			View item = adapter.getView(i, null, listView);
			if (item != null) {
				if (item.getLayoutParams() == null) {
					item.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				total += item.getMeasuredHeight() + listView.getDividerHeight();
			}
			heights.add(total);
		}
		return heights;
	}

	public static List<Integer> getItemOffsets(ListView listView, boolean skipHeaders) {
		return getItemHeights(listView, skipHeaders, false);
	}

	public static List<Integer> getItemPositions(ListView listView, boolean skipHeaders) {
		return getItemHeights(listView, skipHeaders, false);
	}

	/** Loading more is possible while pages remain after the current one. */
	public static void updateLoadMoreState(int pageNum, int pageCount, XListView listView) {
		if (listView != null) {
			listView.setPullLoadEnable(pageNum < pageCount);
		}
	}

	public static void updatePageState(int pageNum, int pageCount, XListView listView) {
		updateLoadMoreState(pageNum, pageCount, listView);
	}

	// ------------------------------------------------------------------ files

	/** The files of one media type (File.type: 1 image, 2 music, 3 video); null for no input. */
	public static ArrayList<File> filterByType(List<File> files, int type) {
		return CommonUtils.filterFilesByType(files, type);
	}

	public static ArrayList<File> filterFileList(List<File> files, int type) {
		return CommonUtils.filterFilesByType(files, type);
	}

	public static ArrayList<File> filterFiles(List<File> files, int type) {
		return CommonUtils.filterFilesByType(files, type);
	}

	public static ArrayList<File> filterMedia(List<File> files, int type) {
		return CommonUtils.filterFilesByType(files, type);
	}

	public static ArrayList<File> prepareImageList(List<File> files, int type) {
		return CommonUtils.filterFilesByType(files, type);
	}

	/** The files of either of two types, in their order. */
	public static ArrayList<File> filterByTypes(List<File> files, int type, int otherType) {
		ArrayList<File> result = new ArrayList<File>();
		if (files != null) {
			for (File file : files) {
				if (file.type == type || file.type == otherType) {
					result.add(file);
				}
			}
		}
		return result;
	}

	public static ArrayList<FolderOrFile> toFolderOrFileList(List<File> files) {
		ArrayList<FolderOrFile> result = new ArrayList<FolderOrFile>();
		if (files != null) {
			for (File file : files) {
				result.add(new FolderOrFile(null, file, true));
			}
		}
		return result;
	}

	public static void closeQuietly(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				logException(e);
			}
		}
	}

	public static void closeQuietly(SQLiteDatabase db) {
		if (db != null) {
			try {
				db.close();
			} catch (Exception e) {
				logException(e);
			}
		}
	}

	/** PNG bytes of the bitmap, recycling it afterwards when asked. */
	public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	/**
	 * A thumbnail address with the rendition asked for: the width and height levels, the size of
	 * the file and a flag (1 for a VIP account or a local network, which may take larger ones).
	 */
	public static String buildThumbnailUrl(String url, int widthLevel, int heightLevel, long fileSize, int flag) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		String result = UrlHelper.appendParam(url, "widthLevel", String.valueOf(widthLevel));
		result = UrlHelper.appendParam(result, "heightLevel", String.valueOf(heightLevel));
		result = UrlHelper.appendParam(result, "fileSize", String.valueOf(fileSize));
		return UrlHelper.appendParam(result, "flag", String.valueOf(flag));
	}

	public static String buildPicUrl(String url, int widthLevel, int heightLevel, long fileSize, int flag) {
		return buildThumbnailUrl(url, widthLevel, heightLevel, fileSize, flag);
	}

	public static String buildSizedUrl(String url, int widthLevel, int heightLevel, long fileSize, int flag) {
		return buildThumbnailUrl(url, widthLevel, heightLevel, fileSize, flag);
	}

	public static String sizedUrl(String url, int widthLevel, int heightLevel, long fileSize, int flag) {
		return buildThumbnailUrl(url, widthLevel, heightLevel, fileSize, flag);
	}

	public static String appendThumbnailParams(String url, int widthLevel, int heightLevel, long fileSize, int flag) {
		return buildThumbnailUrl(url, widthLevel, heightLevel, fileSize, flag);
	}

	public static String appendThumbParams(String url, int widthLevel, int heightLevel, long fileSize, int flag) {
		return buildThumbnailUrl(url, widthLevel, heightLevel, fileSize, flag);
	}

	// ------------------------------------------------------------------ places

	/**
	 * The places of a photo group, widest first: countries, provinces, cities, districts, business
	 * areas and points of interest, each without repeats.
	 */
	public static List<LocationEntity> toLocations(List<String> countries, List<String> provinces,
			List<String> cities, List<String> districts, List<String> businesses, List<String> pois) {
		List<LocationEntity> result = new ArrayList<LocationEntity>();
		addLocations(result, countries, LocationEntity.COUNTRY);
		addLocations(result, provinces, LocationEntity.PROVINCE);
		addLocations(result, cities, LocationEntity.CITY);
		addLocations(result, districts, LocationEntity.DISTRICT);
		addLocations(result, businesses, LocationEntity.BUSINESS);
		addLocations(result, pois, LocationEntity.POI);
		return result;
	}

	private static void addLocations(List<LocationEntity> result, List<String> names, int type) {
		if (names == null) {
			return;
		}
		for (String name : names) {
			if (TextUtils.isEmpty(name)) {
				continue;
			}
			LocationEntity entity = new LocationEntity();
			entity.locationStr = name;
			entity.mLocationType = type;
			if (!result.contains(entity)) {
				result.add(entity);
			}
		}
	}

	public static List<LocationEntity> buildLocations(List<String> countries, List<String> provinces,
			List<String> cities, List<String> districts, List<String> businesses, List<String> pois) {
		return toLocations(countries, provinces, cities, districts, businesses, pois);
	}

	public static List<LocationEntity> parseLocations(List<String> countries, List<String> provinces,
			List<String> cities, List<String> districts, List<String> businesses, List<String> pois) {
		return toLocations(countries, provinces, cities, districts, businesses, pois);
	}

	public static List<LocationEntity> toLocationEntities(List<String> countries, List<String> provinces,
			List<String> cities, List<String> districts, List<String> businesses, List<String> pois) {
		return toLocations(countries, provinces, cities, districts, businesses, pois);
	}

	// ------------------------------------------------------------------ text

	/** The text cut to at most maxBytes bytes of UTF-8, never inside a character. */
	public static String truncateByBytes(String text, int maxBytes) {
		if (text == null) {
			return null;
		}
		try {
			return CommonUtils.truncateUtf8(text, maxBytes);
		} catch (UnsupportedEncodingException e) {
			logException(e);
			return text;
		}
	}

	/** The text cut to at most maxLength characters. */
	public static String truncateString(String text, int maxLength) {
		if (text == null || text.length() <= maxLength) {
			return text;
		}
		return text.substring(0, maxLength);
	}

	// ------------------------------------------------------------------ account

	public static ApiSession getUserSession() {
		return SessionHolder.getInstance().getSession();
	}

	public static boolean isLogin(Context context) {
		return getUserSession() != null;
	}

	/** Login name of the signed-in account, or "" when nobody is signed in. */
	public static String getCurrentAccount() {
		ApiSession session = getUserSession();
		String name = session != null ? session.getLoginName() : null;
		return name != null ? name : "";
	}

	public static String getAccountName() {
		return getCurrentAccount();
	}

	/** The account without its mail domain, so "1**@189.cn" and "1**" compare equal. */
	public static String getAccountName(String account) {
		return normalizeAccount(account);
	}

	public static String normalizeAccount(String account) {
		if (account == null) {
			return null;
		}
		return CommonUtils.stripEmailDomain(account.trim());
	}

	/** Key of an account for per-account settings. */
	public static String toAccountKey(String account) {
		String name = normalizeAccount(account);
		return name != null ? name : "";
	}

	public static String maskAccount(String account) {
		return CommonUtils.maskPhoneNumber(account);
	}

	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE_NUMBER.matcher(text).matches();
	}

	/** The word put before the device name in the names of backup folders. */
	public static String getDeviceNamePrefix() {
		return "来自：";
	}

	public static boolean hasNewMessage() {
		return CommonUtils.hasUnreadMessages();
	}

	/** Page where the user can close the account. */
	public static String getDestroyAccountUrl(Context context) {
		return UrlHelper.buildWebUrl(context.getString(R.string.destroy_account_url));
	}

	// ------------------------------------------------------------------ app state

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	/** True when the network in use is Wi-Fi. */
	public static boolean isWifiConnected(Context context, String unused) {
		return "WIFI".equals(NetworkUtils.getNetworkType(context));
	}

	public static boolean isAppForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/** True when the top activity of the app's task is the named class. */
	public static boolean isActivityOnTop(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am != null ? am.getRunningTasks(1) : null;
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		ComponentName top = tasks.get(0).topActivity;
		return top != null && TextUtils.equals(top.getClassName(), className);
	}

	public static boolean isForeground(Context context, String className) {
		return isActivityOnTop(context, className);
	}

	/** A screen closes: the keyboard goes away with it. */
	public static void onActivityExit(Activity activity) {
		CommonUtils.hideKeyboard(activity);
	}

	public static void prepareFinish(Activity activity) {
		CommonUtils.hideKeyboard(activity);
	}

	/** A web screen closes: its window goes back to normal brightness. */
	public static void releaseResources(Activity activity) {
		setWindowAlpha(activity, 1.0f);
	}

	/** The user chose the high-speed upload; later uploads use it too. */
	public static void setHighSpeedUpload(Context context, boolean enabled) {
		context.getSharedPreferences(AppPreferences.getUserSettingPreferencesName(context), Context.MODE_PRIVATE)
				.edit().putBoolean("isHighSpeedUpload", enabled).commit();
	}

	// ------------------------------------------------------------------ pages

	public static void openFeedback(Context context) {
		CommonUtils.openFeedback(context);
	}

	public static void startFeedback(Context context) {
		CommonUtils.openFeedback(context);
	}

	public static void showFeedback(Context context) {
		CommonUtils.openFeedback(context);
	}

	public static void openVipPage(Context context) {
		CommonUtils.openVipPage(context);
	}

	public static void startVipPage(Context context) {
		CommonUtils.openVipPage(context);
	}

	/** The page that explains what to do when the network does not work. */
	public static void openNetworkHelp(Context context) {
		CommonUtils.openNetworkErrorPage(context);
	}

	public static void openNetworkTip(Context context) {
		CommonUtils.openNetworkErrorPage(context);
	}

	public static void showNetworkTip(Context context) {
		CommonUtils.openNetworkErrorPage(context);
	}

	public static void showServiceErrorHelp(Context context) {
		CommonUtils.openNetworkErrorPage(context);
	}

	/** The system's network settings. */
	public static void openNetSettings(Context context) {
		Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			logException(e);
		}
	}

	public static void openNetworkSetting(Context context) {
		openNetSettings(context);
	}

	public static void openNetworkSettings(Context context) {
		openNetSettings(context);
	}

	/** The transfer list of the given space. */
	public static void openTransferList(Context context, SpaceToken spaceToken) {
		Intent intent = new Intent(context, com.cn21.ecloud.activity.TransportActivityV2.class);
		intent.putExtra(com.cn21.ecloud.activity.TransportActivityV2.EXTRA_TRANSFER_TYPE, 0);
		intent.putExtra("spaceToken", spaceToken);
		context.startActivity(intent);
	}

	public static void openTransfer(Context context, SpaceToken spaceToken) {
		openTransferList(context, spaceToken);
	}

	/** The transfer list, started from outside an activity (new task). */
	public static void openTransferUI(Context context, SpaceToken spaceToken) {
		Intent intent = new Intent(context, com.cn21.ecloud.activity.TransportActivityV2.class);
		intent.putExtra(com.cn21.ecloud.activity.TransportActivityV2.EXTRA_TRANSFER_TYPE, 0);
		intent.putExtra("spaceToken", spaceToken);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The detail screen of a cloud file. canModify: rename and other changes are offered;
	 * sourceId: the group space it is shown from (-1: none); opType is reported with the
	 * "file_detail_open" event.
	 */
	public static void openFileDetail(Context context, File file, SpaceToken spaceToken, String path, long sourceId,
			boolean canModify, int opType) {
		Intent intent = new Intent(context, com.cn21.ecloud.activity.FileInfoActivity.class);
		intent.putExtra("file", (java.io.Serializable) file);
		intent.putExtra("SpaceToken", spaceToken);
		intent.putExtra("path", path);
		intent.putExtra("groupId", sourceId);
		intent.putExtra("isCanRename", canModify);
		intent.putExtra("isCanModify", canModify);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		Map<String, Object> props = new java.util.HashMap<String, Object>();
		props.put("opType", opType);
		trackEvent("file_detail_open", props);
	}

	/**
	 * Reports an action on the family (0 add member, 1 remove member, 2 other management) with
	 * the family id.
	 */
	public static void trackFamilyOperation(int operation, long familyId) {
		Map<String, Object> props = new java.util.HashMap<String, Object>();
		props.put("operation", operation);
		props.put("familyId", familyId);
		trackEvent("family_operation", props);
	}

	/** Whether a service of this app whose class name is serviceClassName is running. */
	public static boolean isServiceRunning(Context context, String serviceClassName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null || serviceClassName == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClassName.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/** A color resource of the current theme. */
	public static int getColor(Context context, int colorRes) {
		return android.support.v4.content.ContextCompat.getColor(context, colorRes);
	}

	/** A drawable resource of the current theme. */
	public static android.graphics.drawable.Drawable getDrawable(Context context, int drawableRes) {
		return android.support.v4.content.ContextCompat.getDrawable(context, drawableRes);
	}

	/** An 11-digit mobile number (CommonUtils.isValidPhoneNumber). */
	public static boolean isValidPhone(String number) {
		return number != null && CommonUtils.isValidPhoneNumber(number);
	}

	/** The number with its middle four digits as ****; other text unchanged. */
	public static String maskPhone(String number) {
		return number == null ? null : CommonUtils.maskPhoneNumber(number);
	}

	public static void openTransferActivity(Context context, SpaceToken spaceToken) {
		openTransferList(context, spaceToken);
	}

	public static void openTransferPage(Context context, SpaceToken spaceToken) {
		openTransferList(context, spaceToken);
	}

	public static void startTransferActivity(Context context, SpaceToken spaceToken) {
		openTransferList(context, spaceToken);
	}

	/** File search within the given space. */
	public static void openSearch(Context context, SpaceToken spaceToken) {
		Intent intent = new Intent(context, FileSearchActivity.class);
		intent.putExtra("spaceToken", spaceToken);
		context.startActivity(intent);
	}

	/**
	 * Opens a cloud file the way its type asks (picture viewer, player, or download and open);
	 * from tells which screen asked.
	 */
	public static void openFile(Context context, File file, SpaceToken spaceToken,
			OpenFileProcess.OpenMenuParam menuParam, long folderId, boolean showTransferDialog, int from) {
		if (!(context instanceof Activity)) {
			return;
		}
		OpenFileProcess.getInstance().openFileFrom((Activity) context, file, menuParam, from);
	}

	/** Plays a video of an album: the player gets the file through the application. */
	public static void openVideo(Context context, PhotoFile photoFile, SpaceToken spaceToken) {
		File file = PhotoFile.translateToFile(photoFile);
		ArrayList<File> videoFiles = new ArrayList<File>();
		videoFiles.add(file);
		VideoBean videoBean = new VideoBean();
		videoBean.playFile = file;
		videoBean.playType = VideoBean.T_PLAY_TYPE_NORMAL;
		String key = TransparentActivity.class.getName();
		ApplicationEx.app.setInternalActivityParam(key, videoFiles);
		Intent intent = new Intent(context, TransparentActivity.class);
		intent.putExtra("index", 0);
		intent.putExtra("videoListKey", key);
		intent.putExtra("VideoBean", videoBean);
		intent.putExtra("spaceToken", spaceToken);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			logException(e);
			ApplicationEx.app.receiveInternalActivityParam(key);
		}
	}

	public static void playVideo(Context context, PhotoFile photoFile, SpaceToken spaceToken) {
		openVideo(context, photoFile, spaceToken);
	}

	/** Opens the web page of an advertisement. */
	public static void handleAdClick(Context context, ADInfo adInfo, int source) {
		if (adInfo == null || TextUtils.isEmpty(adInfo.url)) {
			return;
		}
		openWebPage(context, adInfo.positionName, adInfo.url);
	}

	public static void openRecycleBin(Context context) {
		openWebPage(context, "回收站", UrlHelper.buildWebUrl(context.getString(R.string.recycle_bin_url)));
	}

	/** Before closing the account: back up what the user keeps. */
	public static void openBackupPage(Context context) {
		context.startActivity(new Intent(context, com.cn21.ecloud.cloudbackup.ui.BackupRestoreActivity.class));
	}

	/** What closing the account means. */
	public static void openRiskPage(Context context) {
		openWebPage(context, "注销须知", UrlHelper.buildWebUrl(context.getString(R.string.destroy_account_risk_url)));
	}

	/**
	 * Upgrading the family space starts, as on the broadband page, with choosing the broadband's
	 * area.
	 */
	public static void openFamilyUpgrade(Context context) {
		context.startActivity(new Intent(context, com.cn21.ecloud.home.activity.SelectLocationActivity.class));
	}

	public static void openBroadbandPage(Context context) {
		openWebPage(context, "宽带信息", UrlHelper.buildWebUrl(context.getString(R.string.broadband_info_url)));
	}

	/** How much space there is and how to get more. */
	public static void openSpacePage(Context context, SpaceToken spaceToken) {
		context.startActivity(new Intent(context, com.cn21.ecloud.activity.MyStorageActivity.class));
	}

	/** Shares the memory album kept in AppConstants.shareAlbum. */
	public static void openSharePage(Context context, int shareType) {
		openWebPage(context, "分享", UrlHelper.buildWebUrl(context.getString(R.string.memory_album_share_url)));
	}

	/** The page that makes a memory album (type 0 a new one). */
	public static void createMemoryAlbum(Context context, int type) {
		openWebPage(context, "创建回忆相册", UrlHelper.buildWebUrl(context.getString(R.string.memory_album_create_url)));
	}

	/** Edits the album kept in AppConstants.currentIrAlbum. */
	public static void startEditAlbum(Context context, int type) {
		openWebPage(context, "编辑相册", UrlHelper.buildWebUrl(context.getString(R.string.memory_album_edit_url)));
	}

	/** Saves the named album as a memory album. */
	public static void openSaveAsMemoryAlbum(Context context, int type, String albumName) {
		String url = UrlHelper.buildWebUrl(context.getString(R.string.memory_album_create_url));
		openWebPage(context, "保存为回忆相册", UrlHelper.appendParam(url, "albumName", albumName));
	}

	public static void showSaveAsMemoryAlbum(Context context, int type, String albumName) {
		openSaveAsMemoryAlbum(context, type, albumName);
	}

	private static void openWebPage(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewSimpleActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("loadUrl", url);
		intent.putExtra("showTopLayout", true);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
