/*
 * Static helpers for the Android client's screens: formatting and checking sizes, accounts and
 * phone numbers; turning server error reasons into user-facing prompts; sorting and filtering file
 * lists; and opening web, system and feedback pages through Intents. Many methods read shared
 * static state, such as AppConfig2's user and message fields, SessionHolder's session and
 * ApplicationEx.app, so that state must be set up before they are called. Toasts go through
 * showToast, which keeps the last Toast and its Context in static fields so that repeated calls
 * from one Context reuse a single Toast. Events pass through toStringMap into trackEvent. User
 * actions are wrapped in a UserActionBeanV2 and posted to the application's user-action Handler.
 * Most of the methods near the end are aliases that forward to one of these paths.
 */
package com.cn21.ecloud.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.common.util.ReflectHelper;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.ConfigInitializer;
import com.cn21.ecloud.api.GrantCoinHelper;
import com.cn21.ecloud.api.NetworkReporter;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.diagnostics.NetworkDiagnostics;
import com.cn21.ecloud.activity.FeedBackActivity;
import com.cn21.ecloud.activity.MainPageActivity;
import com.cn21.ecloud.activity.webview.WebViewOrderActivity;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.analysis.bean.ConfigInfo;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.UserMessage;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.SharedOptions;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.export.LanServerPlatformImpl;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.RequestHeaders;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.widget.CornerListView;
import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.msclib.HelperWrap;
import com.cn21.sdk.family.netapi.bean.City;
import com.cn21.sdk.family.netapi.bean.Province;
import com.cn21.sharefileserver.services.DaemonService;
import com.cn21.ued.apm.util.UEDAgent;
import com.githang.statusbar.StatusBarCompat;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
	/**
	 * With replaceAll("") this removes every whitespace character, because the first alternative
	 * already covers tabs and line breaks. For example, "a b\tc" becomes "abc".
	 */
	private static final Pattern BLANK_PATTERN = Pattern.compile("\\s*|\t|\r|\n");
	/**
	 * Compared by identity in showToast to decide whether lastToast can be reused; it holds the
	 * Context that created the most recent new Toast.
	 */
	private static Context lastToastContext ;
	private static String lastToastMessage;
	private static Toast lastToast;
	
	/**
	 * Public and mutable; logException prints stack traces only while this is true.
	 */
	public static boolean debugEnabled = true;
	
	/* 获取相簿名称
	 * @return 相簿名称
	 */
	public static String getAlbumName() {
		// The album name is the model string from DeviceInfo2 followed by "相册".
		return DeviceInfo2.getModle() + "相册";
	}
	

	/** Orders files by name, ignoring case. */
	private static class NameComparator implements Comparator<File> {

		@Override
		public int compare(File object1, File object2) {
			// A null name is treated as "", so such files sort before any named file instead of
			// throwing.
			String name1 = object1.name != null ? object1.name : "";
			String name2 = object2.name != null ? object2.name : "";
			return name1.compareToIgnoreCase(name2);
		}
	}

	/**
	 * Sorts ascending by size. Explicit branches are used because subtracting two long sizes and
	 * casting the result to int could overflow and flip the sign.
	 */
	private static class SizeComparator implements Comparator<File> {

		@Override
		public int compare(File object1, File object2) {
			return compareBySize(object1, object2);
		}

		public int compareBySize(File object1, File object2) {
			if (object1.size > object2.size) {
				return 1;
			} else if (object1.size == object2.size) {
				return 0;
			} else {
				return -1;
			}
		}

		@Override
		public boolean equals(Object object) {
			return true;
		}
	}

	private static class RevComparator implements Comparator<File> {

		@Override
		public int compare(File object1, File object2) {
			return compareByRev(object1, object2);
		}

		public int compareByRev(File object1, File object2) {
			// Files with a null `rev` sort after the others; two null values compare as equal.
			int result;
			if (object1.rev == null || object2.rev == null) {
				// Example: rev1 null and rev2 "x" gives 1 - 0 = 1, so the file without a rev moves
				// after the other one.
				result = (object1.rev == null ? 1 : 0) - (object2.rev == null ? 1 : 0);
			} else {
				result = object1.rev.compareTo(object2.rev);
			}
			
			// Reduces String.compareTo's arbitrary magnitude to -1, 0 or 1.
			if (result > 0) {
				return 1;
			} else if (result == 0) {
				return 0;
			} else {
				return -1;
			}

		}

		@Override
		public boolean equals(Object object) {
			return true;
		}
	}
	
	/**
	 * 判断旅行分享活动是否在有效期内
	 */
	private static boolean isTravelShareActive() {
		// The "travel_share" config holds a JSON paramlist with fromTime and toTime. A missing
		// config, or a missing key (JSONException), yields false.
		ConfigInfo travelShare = ConfigInitializer.findConfigById("travel_share");
		if (travelShare != null) {
			try {
				JSONObject travelShareParamJObj = new JSONObject(travelShare.paramlist);
				String fromTime = travelShareParamJObj.getString("fromTime");
				String toTime = travelShareParamJObj.getString("toTime");
				long fromTimeLong = DateUtils.strToDateLong(fromTime).getTime();
				long toTimeLong = DateUtils.strToDateLong(toTime).getTime();
				long now = System.currentTimeMillis();
				// Both ends are inclusive: a current time equal to fromTime or toTime still counts
				// as active.
				if (now >= fromTimeLong && now <= toTimeLong) {
					return true;
				}
			} catch (JSONException e) {
				logException(e);
			}
		}
		return false;
	}
	
	/**
	 * 返回用户消息列表中是否有未读消息
	 */
	public static boolean hasUnreadMessages() {
		// Returns true if either the user-message list or the broadcast list has at least one
		// message that hasUnreadMessage treats as unread.
		boolean hasUnreadMsg = false;
		//有未读消息
		if (AppConfig2.userMessages != null && hasUnreadMessage(AppConfig2.userMessages)) {
			hasUnreadMsg = true;
		}
		//有未读广播
		if (hasUnreadMsg || ( AppConfig2.broadcastMessages != null && hasUnreadMessage(AppConfig2.broadcastMessages)) ) {
			hasUnreadMsg = true;
		}
		return hasUnreadMsg;
	}

	/**
	 * 获取用户的显示名称
	 * <p>
	 * 显示名称优先级：昵称 > 登录名 > 默认昵称
	 */
	public static String getUserDisplayName() {
		String displayName = null;
		
		//如果昵称存在，优先使用昵称
		if( AppConfig2.userInfoExt != null && !TextUtils.isEmpty(AppConfig2.userInfoExt.nickname) ) {
			displayName = AppConfig2.userInfoExt.nickname;
		}
		
		//没有昵称就显示登录名
		if( displayName == null && AppConfig2.loginAccount != null && !TextUtils.isEmpty(AppConfig2.loginAccount.loginName) ) {
			displayName = AppConfig2.loginAccount.loginName;
		}
		
		//没有登录名就显示默认昵称
		if( displayName == null ) {
			// This fallback guarantees a non-null, non-empty result whenever the string resource
			// exists.
			displayName = ApplicationEx.app.getString(R.string.default_nick_name);
		}
		
		return displayName;
	}
	
	/**
	 * 获取未知错误的文字。
	 * @return 未知错误的文字
	 */
	public static String getUnknownErrorText() {
		// A fixed English text. getErrorMessage returns it for unmapped reasons, and
		// isUnknownErrorText and isUnknownError compare against it, so changing it here keeps them
		// consistent.
		return "server failed with unknown reason";
	}
	
	/*
	 * 如果该View存在ViewParent，从该ViewParent移除该View
	 */
	public static void removeFromParent(View v) {
		if (v != null) {
			ViewParent viewParent = v.getParent();
			// Only a ViewGroup parent can remove a child. A null view or a parent of any other
			// kind is left alone.
			if (viewParent != null && viewParent instanceof ViewGroup) {
				((ViewGroup) viewParent).removeView(v);
			}
		}
	}
	
	/**
	 * 统一处理异常，打印Log
	 * @param e
	 */
	public static void logException(Exception e) {
		// Null exceptions are ignored, and nothing is printed while debugEnabled is false.
		if(debugEnabled && e != null){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 显示loading对话框，op为-1时直接显示文本，0和1对应不同的加载提示
	 * @param activity
	 * @param prompt
	 * @param op
	 * @return 对话框，activity为null时返回null
	 */ 
	public static Dialog showLoadingDialog(Activity activity, String prompt, int op){
		if(activity == null){
			return null;
		}
		ResultDialog loading = new ResultDialog(activity);
		// With any op other than -1, 0 or 1, the dialog is still shown, but no prompt is set.
		if(op == -1){
			loading.setPrompt(prompt);
		}else if(op == 0){
			loading.setLoadingPrompt(false, prompt);
			
		}else if(op == 1){
			loading.setLoadingPrompt(true, prompt);
			
		}
		loading.show();
		return loading;
	}
	
	
	public static String formatFileSize(long fileSize, DecimalFormat df) {
		// The default pattern shows at most two decimals and drops trailing zeros, so 1.5 prints
		// as "1.5", not "1.50".
		if (df == null) {
			df = new DecimalFormat("###.##");
		}

		String fileSizeString = "";
		double byteSize = fileSize;
		double kbSize = byteSize / 1024;
		double mbSize = byteSize / (1024 * 1024);
		double gbSize = byteSize / (1024 * 1024 * 1024);
		// The trailing 1024d makes the last multiplication a double. The first three factors,
		// 1073741824, still fit in an int, but a fourth int factor would overflow.
		double tbSize = byteSize / (1024 * 1024 * 1024 * 1024d);

		// Each unit needs a value strictly above 1. So 1024 bytes gives kbSize 1, which fails the
		// test and prints "1024B". 1536 bytes gives "1.5K", and 3 * 1024 * 1024 bytes gives "3M".
		if (tbSize > 1) {
			fileSizeString = df.format(tbSize) + "T";
		} else if (gbSize > 1) {
			fileSizeString = df.format(gbSize) + "G";
		} else if (mbSize > 1) {
			fileSizeString = df.format(mbSize) + "M";
		} else if (kbSize > 1) {
			fileSizeString = df.format(kbSize) + "K";
		} else {
			fileSizeString = df.format(byteSize) + "B";
		}
		return fileSizeString;
	}
	
	/**
	 * 
	 * <p>
	 * 通过一个异常对象，获取相应的用户界面提示文字
	 * <p/>
	 * @param context
	 * @param exception
	 * @param prompt 当没有找到对应的提示文字时，使用的默认提示；
	 * 当prompt为null，使用默认的网络错误提示
	 * @return
	 */
	public static String getErrorMessage(Context context, Exception exception, String prompt){
		// A null prompt becomes the network-error string, which is the message for exceptions that
		// match neither branch below, including a null exception.
		if (prompt == null) {
			prompt = context.getString(R.string.network_exception);
		}
		
		// A network exception overrides any prompt the caller passed.
		if (null != exception && NetworkUtils.isNetworkException(exception)) {
			// 网络错误或IO错误
			prompt = context.getString(R.string.network_exception);
		} else if (exception != null && exception instanceof ECloudResponseException) {
			// API错误
			int reason = ((ECloudResponseException) exception).getReason();
			// Every ECloudResponseException replaces the caller's prompt. For example, reason 509
			// gives the permission message and reason 2 the "already exists" message. A reason not
			// listed here falls to getUnknownErrorText at the end, so the caller's prompt survives
			// only for other exception types.
			if (reason == 44 || reason == 14 || reason == 510 || reason == 509) {
				prompt = "权限不足，操作中断";
			} else if (reason == 2) {
				prompt = "文件或文件夹已存在";
			} else if (reason == 3) {
				prompt = "文件或文件夹不存在";
			} else if (reason == 49) {
				prompt = "批量操作失败";
			} else if (reason == 32) {
				//群空间达到上限；
				prompt = "您创建的群空间已达上限，无法继续创建";
			} else if (reason == 51) {
				//文件加密-> 不支持包括群空间的文件夹
				prompt = "不能加密包括群空间的文件夹";
			} else if (reason == 52) {
				//文件加密-> 文件夹已经属于一个群空间文件夹
				prompt = "文件夹已经属于一个群空间文件夹";
			} else if (reason == 53) {
				//文件加密-> 文件夹已经包含了一个群空间文件夹
				prompt = "文件夹已经包含了一个群空间文件夹";
			} else if (reason == 11) {
				//文件移动类型检查错误
				prompt = "文件移动类型检查错误";
			} else if (reason == 85) {
				//不能移动到文件目录或者子目录
				prompt = "不能移动到文件目录或者子目录";
			} else if (reason == 59 || reason == 60 || reason == 63) {
				prompt = context.getString(R.string.saveAs_result_infoSecurityErrorMessage);
			} else if (reason == 62) {
				prompt = context.getString(R.string.saveAs_result_overLimitedNumErrorMessage);
			} else if (reason == 61) {
				prompt = context.getString(R.string.saveAs_result_overLimitedSpaceErrorMessage);
			} else if (reason == 57) {
				prompt = context.getString(R.string.share_result_overLimitedErrorMessage);
			} else if (reason == 5) {
				prompt = context.getString(R.string.share_result_insufficientStorageSpace);
			} else if (reason == 91) {
				prompt = context.getString(R.string.share_result_privateFileCannotShare);
			} else if (reason == 56) {
				prompt = context.getString(R.string.saveAs_result_groupAlrealyFrozen);
			} else if (reason == 50) {
				prompt = "分享文件不存在";
			} else if (reason == 113) {
				prompt = context.getString(R.string.saveAs_result_auditWaitingMessage);
			} else if (reason == 7) {
				prompt = "无效参数";
			} else if (reason == 64) {
				prompt = "亲，您输入的内容有敏感词啦，请更换一下再试吧";
			} else if (reason == 54 || reason == 20) {
				prompt = "验证码错误，请重新输入";
			}  else if (reason == 55) {
				prompt = "验证码无效，请重新输入";
			} else if (reason == 219) {
				prompt = context.getString(R.string.not_in_this_family_tips);
			} else {
				prompt = getUnknownErrorText();
			}
		}

		return prompt;
	}
	
	/**
	 * 设置沉浸式状态栏的颜色
	 */
	public static void setStatusBarColor(Activity activity, int color){
		// At API 23 and above the color is used as given. Below API 21 nothing is changed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			StatusBarCompat.setStatusBarColor(activity, color, true);
		} else if (Build.VERSION.SDK_INT >= 21) {
			// On API 21–22, white is swapped for light gray before applying. Light status-bar
			// icons only exist from API 23, so a white bar there would hide the white icons.
			if (color == Color.WHITE) {
				color = Color.LTGRAY;
			}
			StatusBarCompat.setStatusBarColor(activity, color, true);
		} 
	}
	
	/**
	 * 打开指定类型的对应连接
	 */
	public static void openByType(Activity activity,int type, String content) {
		boolean shouldStart = false;
		Intent intent = new Intent();   
		// Types 1 and 2 load content as a web URL, 3 dials it as a URI, and 4 and 5 split it into
		// an address and a body. Any other type builds nothing and starts nothing.
		switch (type) {
			case 1:
			case 2:
				intent.setClass(activity, WebViewYunYouActivity.class);
				intent.putExtra("loadUrl", UrlHelper.buildWebUrl(content));
				shouldStart = true;
				break;
			case 3: //电话
				intent.setAction("android.intent.action.CALL");
				intent.setData(Uri.parse(content));
				shouldStart = true;
				break;
			case 4: //email
				// Example: "mailto:x?body=hi" gives data "mailto:x" and extra text "hi". Content
				// without '?' throws inside splitPreviewUrl before the try below.
				String[] str_mail = splitPreviewUrl(content);
				intent.setAction("android.intent.action.SENDTO");
				intent.setData(Uri.parse(str_mail[0]));
				intent.putExtra("android.intent.extra.TEXT", str_mail[1]);
				shouldStart = true;
				break;
			case 5://短信
				String[] str_msg = splitPreviewUrl(content);
				intent.setAction("android.intent.action.SENDTO");
				intent.setData(Uri.parse(str_msg[0]));
				// Same split as the email case, but the body goes into the "sms_body" extra. For
				// example, "smsto:123?body=hi".
				intent.putExtra("sms_body", str_msg[1]);
				shouldStart = true;
				break;	
			default:
				break;
		}
		
		// A failure to start, such as no app handling the action or a denied call permission, is
		// logged rather than thrown.
		if(shouldStart){
			try {
				activity.startActivity(intent);
			}catch(Exception e){
				logException(e);
			}
		}
	}
	
	public static void sortFiles(Context context, List<File> fileList,
			int sortBy, boolean reverse) {
		if (fileList == null)
			return;

		if (fileList.isEmpty())
			return;

		// 1 sorts by name, 2 by size and 3 by rev. Any other value keeps the current order;
		// getSortType's 4 lands here too. Collections.sort is stable, so equal keys keep their
		// relative order.
		switch (sortBy) {
		case 1:
			Collections.sort(fileList, new NameComparator());
			break;
		case 2:
			Collections.sort(fileList, new SizeComparator());
			break;
		case 3:
			Collections.sort(fileList, new RevComparator());
			break;
		default:
			break;
		}

		// Reversal is applied after sorting, and also when sortBy matched no case.
		if (reverse) {
			Collections.reverse(fileList);
		}
	}
	
	/**
	 * 设置自动云备份的图标
	 */
	public static void setAutoBackupIcon(ImageView iv, boolean isOpen) {
		// A null ImageView is ignored.
		if (iv != null) {
			if (isOpen) {
				iv.setImageResource(R.drawable.cloudbackup_auto_s);
			} else {
				iv.setImageResource(R.drawable.cloudbackup_auto_n);
			} 
		}
	}
	
	/**
	 * 显示手势密码设置的提醒弹框
	 * @param ctx
	 */
	public static void showGestureGuardTip(final BaseActivity ctx) {
			final CustomDialog dialog = new CustomDialog(ctx);
			// The click listener receives this same list, so the text and order of the three
			// entries are what it works with.
			List<String> menuItemList = Arrays.asList(new String[] { "马上设置",
					"稍后设置", "不再提醒" });
			View content = LayoutInflater.from(ctx).inflate(
					R.layout.gesture_guard_tip, null);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
					R.layout.cloud_gestture_more_menu_item, R.id.tv, menuItemList);
			CornerListView listview = (CornerListView) content
					.findViewById(R.id.more_list);
			listview.setAdapter(adapter);
			// The listener also receives the dialog, which is shown only after the content is
			// attached.
			listview.setOnItemClickListener(new GesturePasswordItemClickListener(menuItemList, ctx, dialog));
			dialog.setContentView(content);
			dialog.show();
		}
	
	/**
	 * 分享渠道为易信朋友圈、微信朋友圈或微博，且旅行分享活动在有效期内时，调用接口处理该次分享
	 */
	public static void shareTravelIfActive(String userName, Context context, SharedOptions option) {
		// 判断分享渠道是否合法
		boolean isValidChannel = option == SharedOptions.YIXIN_TL
				|| option == SharedOptions.WEIXIN_TL
				|| option == SharedOptions.MICRO_BLOG;
		// The config lookup and date check run only for the three timeline channels. A coin grant
		// is requested on every qualifying share while the period is active.
		if (isValidChannel && isTravelShareActive()) {
			new GrantCoinHelper(context).grantCoin(userName);
		}
	}
	
	public static String getErrorMessage(Context context, Exception exception) {
		// A null prompt makes getErrorMessage fall back to the network-error string.
		return getErrorMessage(context, exception, null);
	}
	
	public static void showErrorToast(Context context, Exception exception, String prompt) {
		showToast(context, getErrorMessage(context, exception));
	}
	
	/**
	 * 安静关闭流，不抛错
	 */
	public static void closeQuietly(Closeable closeable) {
		// A null argument is ignored. Any exception from close() is logged and swallowed.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				logException(e);
			}
		}
	}
	
	//记录用户操作
	public static void recordUserAction(final String actionKey, final Map<String, Object> actionInfoMap){
		UserActionBeanV2 userAction = new UserActionBeanV2();
		userAction.actionKey = actionKey;
		// The timestamp is taken on the caller's thread, before posting, so it records when the
		// action happened rather than when it is saved.
		userAction.actionTime = DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss");
		userAction.actionInfoMap = actionInfoMap;

		// 存储
		Handler handler = ApplicationEx.app.getUserActionHandler();
		// With no Handler the action is silently dropped. Otherwise ActionSaveTask runs on that
		// Handler's thread, so the caller does not block.
		if(handler != null){
			handler.post(new ActionSaveTask(userAction));
		}
	}
	
	/**
	 * 获取存储路径
	 * @param context
	 * @return
	 */
	 public static List<java.io.File> getStorageVolumePaths(Context context) {
		 List<java.io.File> list = new ArrayList<java.io.File>();
		 int version = Build.VERSION.SDK_INT;
			// Picks a fixed root path for old API levels. From API 14 it asks StorageManager for
			// every mounted volume.
			if (version <= 7) {
				list.add(new java.io.File("/sdcard"));
			} else if (version >7 && version < 14) {
				list.add(new java.io.File("/mnt"));
			} else if (version >= 14) {
				StorageManager sm = (StorageManager) context
						.getSystemService(Context.STORAGE_SERVICE);
				// getVolumePaths is called by reflection because it is not part of the public API.
				// A null result leaves the list empty.
				String[] paths = (String[]) ReflectHelper.callMethod(sm, "getVolumePaths", null);
				int count = paths == null ? 0 :paths.length;
				for (int i = 0; i < count; i++) {
					list.add(new java.io.File(paths[i]));
				}
			}
			return list;
        }
	
	/**
	 * 获得状态栏高度
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {

		Class<?> dimenClass = null;
		Object dimens = null;
		java.lang.reflect.Field field = null;
		int resourceId = 0;
		int statusBarHeight = 0;
		try {
			// Reads the status_bar_height resource id from the platform's internal dimen class by
			// reflection, then resolves it to pixels. Any failure along the way returns 0.
			dimenClass = Class.forName("com.android.internal.R$dimen");
			dimens = dimenClass.newInstance();
			field = dimenClass.getField("status_bar_height");
			resourceId = Integer.parseInt(field.get(dimens).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
	
	/**
	 * 判断当前调用代码环境是否处于UI进程中
	 * <p>
	 * 无法获取当前进程名称时返回 true
	 * <p>
	 * @param context Context当前的上下文
	 * @return true 表示在主进程中，false表示在子进程中
	 */
	public static boolean isMainProcess( Context context ){
		String curProcName = getCurrentProcessName(context);
		String pkgName = context.getPackageName();
		// By default a process name equals the package name only in the main process, so a process
		// like "pkg:remote" returns false.
		if( !TextUtils.isEmpty(curProcName) ) {
			return curProcName.equalsIgnoreCase(pkgName);
		}
		Logger2.w("util", "无法获取当前进程名称，isCalledOnMainProcess() method 判断可能不准确");
		// When the name cannot be found, this assumes the main process, as the warning notes.
		return true;
	}
	
	/**
	 * 获取当前进程名称
	 * @param context Context当应用上下文
	 * @return 当前进程名称，失败返回 null
	 */
	public static String getCurrentProcessName( Context context ){
		int pid = android.os.Process.myPid();
		 
	    ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningAppProcessInfo> appProcessList = actManager.getRunningAppProcesses();
		if( appProcessList == null || appProcessList.isEmpty() ) {
			return null;
		}
	     
	    // Looks for this process by pid among the running app processes. If none matches, the
	    // result is null.
	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
	        if (appProcess.pid == pid) {
	            return appProcess.processName;
	        }
	    }
	    
	    return null;
	}
	
	/**
	 * 当前其它应用是否在前端
	 * @param context
	 * @return true当前最顶层的不是本应用；false当前最顶层是本应用；
	 */
	public static boolean isOtherAppOnTop(Context context){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		// An empty task list counts as "this app is on top".
		if(runningTasks.isEmpty()){
			return false;
		}
		
		ActivityManager.RunningTaskInfo top = runningTasks.get(0);
		// Compares the package of the top activity in the most recent task with this app's
		// package.
		return !top.topActivity.getPackageName().equals(context.getPackageName());
	}
	
	public static void startDaemonService(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, DaemonService.class);
		
		LanServerPlatformImpl platform = new LanServerPlatformImpl();
		Bundle bundle = new Bundle();
		// putSerializable requires LanServerPlatformImpl to be Serializable. DaemonService reads
		// it back under the key "platform".
		bundle.putSerializable("platform", platform);
		intent.putExtras(bundle);
		
		context.startService(intent);
	}
	
	/**
	 * 打开问题与反馈页面
	 */
	public static void openFeedback(Context context) {
		// The event is tracked before either page opens. The network report and diagnostics at the
		// end run for both branches.
		CommonUtils.trackEvent("click_suggestion_feedback", null);
		// 渠道48走原生反馈页，其它走网页反馈页
		int channelId = AppPreferences.getLastLoginChannel(context);
		if (48 == channelId) {
			// 原生反馈页
			Intent intent = new Intent(context, FeedBackActivity.class);  
			context.startActivity(intent);            
		} else {

			Intent intent = new Intent(context, WebViewSimpleActivity.class);
			intent.putExtra("title", "问题与反馈");
			intent.putExtra("showTopLayout", true);
			// Only the web branch adds FLAG_ACTIVITY_NEW_TASK. The native branch starts its
			// activity without it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			//新反馈页链接拼接
			String userAccount = AppPreferences.getUserName(context);
			String url = context.getString(R.string.feedback_base_url) + "?type=hot";
			// The pid value is the byte result of HelperWrap.saf426, turned into a String with the
			// platform charset.
			url += "&pid="+new String(HelperWrap.saf426());
			url += "&userId=" + userAccount;
			url += "&userIconUrl=";
			// userName is the URL-encoded nickname when one exists, otherwise the account as
			// given. userId and phone both carry the account.
			url += "&userName=" + encodeNickname(userAccount);
			url += "&phone=" + userAccount;
			url += "&email=";
			url += "&EInfo=" + buildEInfo(context);
			url += "&clientType=1";
			url += "&PVersion=" + AppConfig2.CLIENT_VERSION;
			url += "&modeType=1";
			url += "&reURL=" + context.getString(R.string.back_flag);
			url += "&style=1";
			intent.putExtra("loadUrl", url);
			context.startActivity(intent);
		}
		//上报网络诊断信息
		new NetworkReporter().reportNetwork();
		new NetworkDiagnostics().runDiagnostics();

	}
	
	private static String buildEInfo(Context context){
		StringBuilder sb = new StringBuilder();
		// Builds a space-separated "name/value" list: client version, SDK level, device id, IMSI
		// and channel. The whole string is then URL-encoded for the EInfo query parameter.
		sb.append("Ecloud/" + AppConfig2.CLIENT_VERSION);
		sb.append(" Android/" + DeviceInfo2.getSdkVersion());
		sb.append(" clientId/" + DeviceInfo2.getIMEI(context));
		sb.append(" imsi/" + DeviceInfo2.getImsi(context));
		sb.append(" clientChannelId/" + AppConfig2.clientChannelId);
		
		String einfo = null;
		
		// 对客户端信息进行URL编码
		try {
			einfo = URLEncoder.encode(sb.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			logException(e);
		}
		// Null only if UTF-8 encoding throws, which the Java platform's required UTF-8 support
		// rules out.
		return einfo;
	}

	public static void showRegisterMemberDialog(Context ctx){
		final CustomDialog dialog = new CustomDialog(ctx);
		View content = LayoutInflater.from(ctx).inflate(
					R.layout.register_ecloud_menber_dialog, null);
		final TextView registerBtn = (TextView)content.findViewById(R.id.dialog_register_member_btn);
		// The register button's listener receives the dialog, and the close icon below dismisses
		// it.
		registerBtn.setOnClickListener(new VipSaveClickListener(ctx, dialog));
		ImageView contentIcon = (ImageView)content.findViewById(R.id.content_icon);
		contentIcon.setImageResource(R.drawable.copy_file_icon);
		TextView contentText = (TextView)content.findViewById(R.id.dialog_content_txt);
		contentText.setText("单次转存5万个文件");
		ImageView close = (ImageView)content.findViewById(R.id.close);
		//关闭
		close.setOnClickListener(new DismissClickListener(dialog));
		dialog.setContentView(content);
		dialog.show();
	}	

	public static void openVipPage(final Context ctx){
		// The page URL comes from a string resource passed through UrlHelper.buildWebUrl. No
		// NEW_TASK flag is added, so ctx must be an Activity.
		String vipUrl = UrlHelper.buildWebUrl(ctx.getString(R.string.vip_main_page_url));
		Intent i = new Intent(ctx, WebViewOrderActivity.class);
		i.putExtra("loadUrl", vipUrl);
		i.putExtra("title", "会员");
		ctx.startActivity(i);
	}
	
	public static void openNetworkErrorPage(Context ctx){
		Intent intent = new Intent(ctx, WebViewSimpleActivity.class);
		// Loads a page bundled in the app's assets, so it works without a network. The Activity
		// overload further down does the same.
		intent.putExtra("loadUrl", "file:///android_asset/networkError.html");
		intent.putExtra("title", "网络连接不可用");
		ctx.startActivity(intent);
	}
	
	/**
	 * 发送打开云备份相册文件夹的广播
	 * @param context
	 */
	public static void sendOpenCloudFolderBroadcast(Context context){
		Intent intent = new Intent();
		intent.setAction("com.cn21.ecloud.cloudbackup.ui.openCloudFolder");
		
		// Receivers registered for this action read both extras. The folder name is the customized
		// device name followed by "相册".
		intent.putExtra("parentFolderId", -12l);
		intent.putExtra("folderName", Settings.getCustomedDeviceNameSetting() + "相册");
		
		// The Intent is built even when context is null, but nothing is sent.
		if(context != null)
			context.sendBroadcast(intent);
	}
	
	private static int getRealScreenHeight(Context context){
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		int realH = 0;
		try {
	    		// getRealMetrics is reached by reflection and returns the full display height,
	    		// including system bars. Any failure leaves 0.
	    		Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, dm);
	    		realH = dm.heightPixels;
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	return realH;
	}
	
	private static int getWindowScreenHeight(Context context){
   		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
   		DisplayMetrics outMetrics = new DisplayMetrics();
   		// getMetrics reports the height available to the app window, which excludes the navigation
   		// bar where one takes space.
   		windowManager.getDefaultDisplay().getMetrics(outMetrics);
   		return outMetrics.heightPixels;
	}
	
	/**
	 * 
	 * @param context
	 * @return 屏幕宽度
	 */
	public static int getScreenWidth(Context context){
   		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
   		DisplayMetrics outMetrics = new DisplayMetrics();
   		windowManager.getDefaultDisplay().getMetrics(outMetrics);
   		return outMetrics.widthPixels;
	}
	
	/**
	 * 获取底部高度
	 * @param context
	 * @return
	 */
	public static int getNavigationBarHeight(Context context){
		int displayHeight = getRealScreenHeight(context);
    		int windowHeight = getWindowScreenHeight(context);
    		
    		// Example: a real height of 2340 and a window height of 2214 give 126 px. If
    		// getRealScreenHeight failed and returned 0, the real height is smaller than the
    		// window height and the result is 0.
    		if(displayHeight < 0 || windowHeight < 0 || displayHeight < windowHeight){
			return 0;
		}
		
		return displayHeight - windowHeight;
	}
	
	/**
	 * 获取屏幕当前方向
	 * @param ctx
	 * @return 屏幕方向
	 */
	public static int getScreenOrientation(Context ctx){
		// A null context is reported as portrait.
		return ctx != null ? ctx.getResources().getConfiguration().orientation : Configuration.ORIENTATION_PORTRAIT; 
	}
	
	/**
	 * 是否有一条以上的消息没有阅读
	 * 
	 * @param userMsgs
	 * @return
	 */
	public static boolean hasUnreadMessage(List<UserMessage.UserMsg> userMsgs) {
		if (userMsgs != null) {
			for (UserMessage.UserMsg userMsg : userMsgs) {
				// A readStatus of 1 is the value this check treats as unread. The loop stops at
				// the first match.
				if (userMsg.readStatus == 1l) {
					return true;
				}
			}
		}
		return false;
	}
	
	/** True when the message is the generic one for a server error without a known reason. */
	public static boolean isUnknownErrorText(String message) {
		// TextUtils.equals is null-safe and case-sensitive. isUnknownError below compares ignoring
		// case.
		return TextUtils.equals(message, getUnknownErrorText());
	}

	/** An error the server caused: its message, with a way to send feedback. */
	public static void showErrorDialog(Context context, String title, String content) {
		showFeedbackDialog(context, title, content);
	}

	public static void showFeedbackDialog(final Context context,String title,String content){
		final ConfirmDialog editDialog = new ConfirmDialog(context);
		editDialog.setContent(null, title, content);
		// Title and content are forced to black. The confirm button, "意见反馈", gets a listener
		// holding the context and the dialog, and the cancel button only dismisses the dialog.
		editDialog.setTextColor(Color.parseColor("#000000"));
		editDialog.setContentTextColor(Color.parseColor("#000000"));
		editDialog.setConfirmButton("意见反馈", new ConfirmLogoutListener(context,editDialog));
		editDialog.setCancelButton("知道了", new ConfirmDismissListener(editDialog));
		editDialog.show();
	}
	
	/**
	 * trace用户操作
	 * @param actionKey
	 * @param actionInfoMap
	 */
    public static void postUserAction(final String actionKey, final Map<String, Object> actionInfoMap){
    		// Builds the action the same way recordUserAction does, but posts an ActionUploadTask
    		// instead of an ActionSaveTask.
    		UserActionBeanV2 userAction = new UserActionBeanV2();
		userAction.actionKey = actionKey;
		userAction.actionTime = DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss");
		userAction.actionInfoMap = actionInfoMap;

		//存储
		Handler handler = ApplicationEx.app.getUserActionHandler();
		if(handler != null){
			handler.post(new ActionUploadTask(userAction));
		}
	}

	/**
	 * 是否合法的手机号码
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isValidPhoneNumber(String number) {
		// matches() must cover the whole string, so together with the length and prefix checks
		// this accepts exactly 11 ASCII digits starting with 1. "13800138000" passes;
		// "1380013800a" and "23800138000" fail.
		return !TextUtils.isEmpty(number) && number.startsWith("1")
				&& number.length() == 11 && number.matches("[0-9]*");
	}
	
	/**
	 * 去除Email地址的Host
	 * 
	 * @param email
	 * @return
	 */
	public static String stripEmailDomain(String email) {
		// Cuts at the last '@', so "a@b@c" becomes "a@b". Null or empty input gives "".
		if (TextUtils.isEmpty(email))
			return "";
		else if (email.contains("@"))
			return email.substring(0, email.lastIndexOf("@"));
		else
			return email;
	}
	
	/**
	 * 添加域名到Email地址
	 * 
	 * @param account
	 * @return
	 */
	public static String appendEmailDomain(String account) {
		// Null or empty input gives "". An account without '@' gets the fixed mail domain
		// appended; one that already has '@' is returned unchanged.
		if (TextUtils.isEmpty(account))
			return "";
		else if (!account.contains("@"))
			return account + "@mail.example";
		else
			return account;
	}
	
	/**
	 * 判断是否是英国号码
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isUkPhoneNumber(String number) {
		// Only the prefix is checked, so any non-null string starting with "44" counts, whatever
		// its length.
		return number != null && number.startsWith("44");
	}
	
	public static String removeWhitespace(String input) {
		// Null becomes "" rather than null.
		return input != null ? BLANK_PATTERN.matcher(input).replaceAll("") : "";
	}

	/**
	 * 如果当前为独立Activity且用户已登录，进入主页。
	 *
	 *  @param activity 父级Activity
	 */
	public static void enterMainPageIfLoggedIn(com.cn21.ecloud.base.BaseActivity activity) {
		// Does nothing unless the activity reports itself as solo. It also does nothing without a
		// session that reports itself available.
		if (!activity.soloActivity())
			return;
		ApiSession session = SessionHolder.getInstance().getSession();
		if (session != null && session.isAvailable()) {
			activity.startActivity(new Intent(activity, MainPageActivity.class));
		}
	}
	
	/**
	 * 记录自定义事件
	 * @param eventId
	 * @param properties
	 */
	/** An event without properties. */
	public static void trackEvent(String eventId) {
		trackEvent(eventId, null);
	}

	public static void trackEvent(String eventId, Map<String, ?> properties) {
		// Events are sent only while AppConfig.enableUpdateCheck is true. Otherwise every
		// trackEvent alias below is a no-op.
		if (AppConfig.enableUpdateCheck) {
			// 用户行为UEDA接入
			UEDAgent.trackCustomKVEvent(ApplicationEx.app, eventId, toStringMap(properties), null);
		}
	}
	
	/**
	 * 将电话号码中间四位变成****
	 */
	public static String maskPhoneNumber(String loginName) {
		//对登录账号的显示做处理
		if (loginName.length() == 11 && isValidPhoneNumber(loginName)) {
            //账号为正确的手机号
			loginName = loginName.substring(0, 3) + "****" + loginName.substring(7);
        }
		// Example: "13800138000" becomes "138****8000". Any other string is returned unchanged. A
		// null argument fails on length() above.
		return loginName;
	}
	
	/**
	 * 编码昵称
	 * 
	 * */
	private static String encodeNickname(String userAccount) {
		String nickName = userAccount;
		// Only a nickname is URL-encoded. The account fallback is returned as given.
		if( AppConfig2.userInfoExt != null && !TextUtils.isEmpty(AppConfig2.userInfoExt.nickname) ) {
			nickName = AppConfig2.userInfoExt.nickname;
			// 对昵称进行URL编码
			try {
				nickName = URLEncoder.encode(nickName, "utf-8");
			} catch (UnsupportedEncodingException e) {
				logException(e);
			}
		}
		return nickName;
	}
	
	/**
	 * 判断异常是否是未知错误
	 */
	public static boolean isUnknownError(String reason) {
		// Case-insensitive and null-safe. isUnknownErrorText is the case-sensitive variant.
		return reason != null && reason.equalsIgnoreCase(getUnknownErrorText());
	}

	/**
	 * 获取排序类型
	 * @param sortField
	 * @return
	 */
	public static int getSortType(String sortField) {
		// Unknown or null fields give 1, the name sort. "lastOpTime" maps to 3, which sortFiles
		// handles with RevComparator. "createDate" maps to 4, which sortFiles does not sort by.
		int sortType = 1;
		
		if("filename".equals(sortField)){
			sortType = 1;
		}else if("filesize".equals(sortField)){
			sortType = 2;
		}else if ("createDate".equals(sortField)) {
			sortType = 4;
		}else if ("lastOpTime".equals(sortField)) {
			sortType = 3;
		}
		
		return sortType;
	}
	
	/**
	 * 将 "地址?参数=值" 拆分为地址和参数值
	 * @param url
	 * @return
	 */
	private static String[] splitPreviewUrl(String url) {
		// Expects the form "address?key=value": the part after the first '=' in the query becomes
		// parts[1]. Content without a '?' makes parts[1] throw ArrayIndexOutOfBoundsException.
		String[] parts = url.split("\\?");
		String page = parts[1];
		// If the query has no '=', indexOf returns -1 and substring(0) keeps the whole query. With
		// more than one '?', the segments after parts[1] are returned but not used by the callers.
		page = page.substring(page.indexOf('=') + 1);
		parts[1] = page;
		return parts;
	}
	
	public static boolean isFirstShowToday(String pref_key) {
		Date lastDate = AppPreferences.getLastTime(ApplicationEx.app, pref_key);
		Date nowDate = new Date();
		boolean result = true;
		// When the stored date is not today's, the method stores today and returns false. A later
		// call on the same day finds today's date and returns true. The key is shared with
		// trackDailyEvent if the same string is used.
		if ( !DateUtils.isSameDate(nowDate, lastDate) ) {
			result = false;
			AppPreferences.setLastTime(ApplicationEx.app, pref_key, nowDate);
		}
		return result;
	}
	
	public static int dip2px(Context ctx, float dpValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Truncates. For example, density 2.75 × 10 dp = 27.5 gives 27 px. px2dip rounds instead.
		return (int) (scale * dpValue);
	}
	
	/**
	 * 构造大图预览url
	 * @param fileId
	 * @return
	 */
	public static String buildImagePreviewUrl(long fileId, int width, int height){
		StringBuilder sb = new StringBuilder();
		
		long timeStamp = System.currentTimeMillis();
		// The size is sent as "width_height", e.g. "200_300". That same string is signed together
		// with the fileId and the timestamp.
		String size = width + "_" + height;
		String signature =  RequestHeaders.computeSignature(fileId, size, timeStamp);
		
		sb.append("https://img.example/image/clientImageAction").append("?fileId=").append(fileId);
		// A session must exist, because getSession() is dereferenced here without a check.
		sb.append("&size=").append(size).append("&sessionKey=").append(SessionHolder.getInstance().getSession().getSessionKey());
		sb.append("&signature=").append(signature).append("&timeStamp=").append(timeStamp);
		return sb.toString();
	}
	
	/**
	 * 在每一天中，上报key事件的时候只取第一次，其它次数上报会忽略
	 * @param eventId
	 * @param properties
	 */
	public static void trackDailyEvent(String eventId, Map<String, String> properties) {
		Date lastDate = AppPreferences.getLastTime(ApplicationEx.app, eventId);
		Date nowDate = new Date();
		// At most one report per eventId per calendar day. The date is stored only after the event
		// is sent, under the eventId as key.
		if (!DateUtils.isSameDate(nowDate, lastDate)) {
			trackEvent(eventId, properties);
			AppPreferences.setLastTime(ApplicationEx.app, eventId, nowDate);
		}
	}
	
	/**
	 * 从文件列表中筛选出符合某一项type的文件
	 * @param fileList
	 * @param type
	 * @return
	 */
	public static ArrayList<File> filterFilesByType(List<File> fileList, int type) {
		ArrayList<File> tmpList = null;
		// Null or empty input returns null, not an empty list. Non-empty input with no match
		// returns an empty list.
		if (fileList != null && fileList.size() > 0) {
			tmpList = new ArrayList<File>();
			for (File file : fileList) {
				if (file.type == type) {
					tmpList.add(file);
				}
			}
		}
		return tmpList;
	}
	
	/**
	 * 判断指定包名的应用是否已安装。
	 */
	public static boolean isAppInstalled(Context ctx, String pkgName) {
		PackageInfo packageInfo = null;
		try {
			// Flags 0 asks only whether the package exists. NameNotFoundException is logged and
			// becomes false.
			packageInfo = ctx.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			logException(e);
		}
		return packageInfo != null;
	}
	
	/**
	 * 判断某个Service是否在运行时
	 */
	public static boolean isServiceRunning(Context ctx, String serviceName) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services are examined. The name must match a service's full
		// class name, ignoring case.
		List<ActivityManager.RunningServiceInfo> runningServiceInfos = am.getRunningServices(100);
		if (runningServiceInfos != null) {
			for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
				if (runningServiceInfo.service.getClassName().equalsIgnoreCase(serviceName)) {
					return true;
				}
			}
		} else {
			Logger2.w("CommonUtils", "拿不到运行时服务列表，调用isServiceRunning（）失效");
		}
		
		return false;
	}

	/**
	 * 获取省市的code
	 * 
	 * @param provinceCode
	 * @param cityCode
	 * @param cityName
	 * 
	 * @return
	 */
	public static ArrayList<String> getProvinceCityCodes(String provinceCode,
			String cityCode, String cityName) {

		ArrayList<String> locationCodes = new ArrayList<String>();

		// Any missing province data or blank argument gives an empty list.
		if (AppConfig2.provinceList == null
				|| AppConfig2.provinceList.provinceList == null
				|| AppConfig2.provinceList.provinceList.isEmpty()
				|| TextUtils.isEmpty(provinceCode)
				|| TextUtils.isEmpty(cityCode)
				|| TextUtils.isEmpty(cityName)) {
			return locationCodes;
		}

		for (Province province : AppConfig2.provinceList.provinceList) {
			if (provinceCode.equals(province.provinceCode)) {
				for (City city : province.cityList.cityList) {
					// Both the city code and the exact city name must match. The result is then
					// [provinceCodeNgd, cityCodeNgd] from the first such match. If no city
					// matches, the result stays empty.
					if (cityCode.equals(city.cityCode)
							&& cityName.equals(city.cityName)) {
						locationCodes.add(province.provinceCodeNgd);
						locationCodes.add(city.cityCodeNgd);
						return locationCodes;
					}
				}
			}
		}

		return locationCodes;
	}

	/**
	 * 按UTF-8编码截取字符，不造成乱码
	 * */
	public static String truncateUtf8(String text, int bytes) throws UnsupportedEncodingException {
		if (text == null)
			return "";

		// A char needs at least one UTF-8 byte, so no more than `bytes` chars can fit. The loop
		// then removes one char at a time until the encoded length fits.
		String newStr = text.substring(0, text.length() < bytes ? text.length() : bytes);

		int end = bytes;
		// Example: "中文ab" with bytes 5 encodes to 8 bytes. Cutting to 4 chars still gives 8, 3
		// chars ("中文a") give 7, and 2 chars ("中文") give 6. At 1 char, "中" encodes to 3 bytes,
		// which fits, so "中" is returned.
		while (newStr.getBytes("UTF-8").length > bytes) {
			end--;
			newStr = text.substring(0, end > text.length() ? text.length() : end);
		}

		return newStr;
	}
	
	public static void openNetworkErrorPage(Activity act){
		Intent intent = new Intent(act, WebViewSimpleActivity.class);
		intent.putExtra("loadUrl", "file:///android_asset/networkError.html");
		intent.putExtra("title", "网络连接不可用");
		act.startActivity(intent);
	}
	
	
	/**
	 * 强制隐藏文本输入法
	 */
	public static void hideKeyboard(Activity act) {
		try {
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view, getCurrentFocus() is null. The resulting exception is logged,
			// and the keyboard is left as it is.
			imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			logException(e);
		}
	}
	
	/**
	 * 显示Toast提示，和上次是同一个Context时，更新现有的Toast而不是新建
	 * @param context 上下文
	 * @param msg
	 */
	public static void showToast(Context context, String msg){
		// A null context or null message shows nothing.
		if( context == null || msg == null ) {
			return ;
		}
		// The same Context object, compared by identity, updates and re-shows the existing Toast.
		// A new message therefore replaces the one on screen instead of queueing behind it.
		if( context == lastToastContext && lastToast != null ){
			lastToast.setText(msg);
			lastToast.show();
		}else{
			lastToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			lastToast.show();
			// Only a new Toast updates the remembered Context. A different Context always gets a
			// fresh Toast.
			lastToastContext = context;
			lastToastMessage = msg;
		}
	}
	
	/**
	 * 产生一个随机数，在minVal和maxVal之间
	 */
	public static int randomInRange(int minVal, int maxVal) {
		// Both ends are inclusive. For example, 3 and 5 give nextInt(3) + 3, which is 3, 4 or 5.
		// maxVal below minVal makes the bound zero or negative, which Random rejects with
		// IllegalArgumentException.
		return new Random().nextInt(maxVal - minVal + 1) + minVal;
	}

	// ---------------------------------------------------------------- added for the screens

	/** Event id of "play again" on the video player. */
	public static final String eV_CLICK_VIDEOPLAYER_PLAYAGAIN = "click_videoplayer_playagain";

	// The screens ask for the message of an unexplained server error under these names.

	public static String getDefaultErrorMessage() {
		// This method and the next three compare against or return the same text as
		// getUnknownErrorText, so all of them stay in step.
		return getUnknownErrorText();
	}

	public static String getServerErrorTip() {
		return getUnknownErrorText();
	}

	public static String getUnknownErrorTip() {
		return getUnknownErrorText();
	}

	public static boolean isServerErrorTip(String message) {
		return isUnknownErrorText(message);
	}

	public static boolean isEmpty(String text) {
		// True for null or "".
		return TextUtils.isEmpty(text);
	}

	public static String getErrorMessageOrDefault(Context context, Exception exception, String prompt) {
		return getErrorMessage(context, exception, prompt);
	}

	/** A toast of the message that fits the failed operation, e.g. "加密失败". */
	public static void showOperationError(Context context, Exception exception, String operation) {
		// Example: operation "加密" with a null exception returns "加密失败". A network error or a
		// server reason replaces that prompt as in getErrorMessage.
		showToast(context, getErrorMessage(context, exception, operation + "失败"));
	}

	public static void handleException(Throwable e) {
		// This goes to ToastUtils, not to the local logException, so debugEnabled does not govern
		// it.
		ToastUtils.logException(e);
	}

	// ---- toasts and dialogs under the screens' names ----

	public static void showMessage(Context context, String msg) {
		// This method and the toast aliases below all go through showToast, so the same rule of
		// reusing a Toast per Context applies.
		showToast(context, msg);
	}

	public static void showTip(Context context, String msg) {
		showToast(context, msg);
	}

	public static void toast(Context context, String msg) {
		showToast(context, msg);
	}

	/** A toast of an operation's result; the last argument tells its tone (-1 a failure). */
	public static void showResultToast(Context context, String msg, int status) {
		// The message is shown through showToast, the same as the other toast aliases.
		showToast(context, msg);
	}

	public static void showStatusToast(Context context, String msg, int status) {
		showToast(context, msg);
	}

	public static void showTipToast(Context context, String msg, int status) {
		showToast(context, msg);
	}

	public static void showTipDialog(Context context, String title, String content) {
		// This method and showErrorFeedback open the same dialog as showFeedbackDialog, with its
		// feedback and dismiss buttons.
		showFeedbackDialog(context, title, content);
	}

	public static void showErrorFeedback(Context context, String title, String content) {
		showFeedbackDialog(context, title, content);
	}

	/** The page that explains what to do when the network does not work. */
	public static void showErrorTip(Context context) {
		// Resolves to the Context overload of openNetworkErrorPage, even when an Activity is
		// passed.
		openNetworkErrorPage(context);
	}

	// ---- events ----

	private static Map<String, String> toStringMap(Map<String, ?> values) {
		// A null map becomes null rather than an empty map. Each value passes through
		// String.valueOf, so {"count": 3} becomes {"count": "3"}. Null values stay null.
		if (values == null) {
			return null;
		}
		Map<String, String> result = new java.util.HashMap<String, String>();
		for (Map.Entry<String, ?> entry : values.entrySet()) {
			result.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
		}
		return result;
	}

	public static void reportEvent(String eventId, Map<String, ?> values) {
		// trackEvent converts the map again, and a second pass leaves string values unchanged.
		trackEvent(eventId, toStringMap(values));
	}

	public static void reportEventData(String eventId, Map<String, ?> values) {
		trackEvent(eventId, toStringMap(values));
	}

	public static void onEvent(String eventId, Map<String, ?> values) {
		trackEvent(eventId, toStringMap(values));
	}

	public static void logEvent(String eventId, Map<String, ?> values) {
		trackEvent(eventId, toStringMap(values));
	}

	public static void recordEvent(String eventId, Map<String, ?> values) {
		trackEvent(eventId, toStringMap(values));
	}

	public static void trackClick(String eventId, Map<String, ?> values) {
		trackEvent(eventId, toStringMap(values));
	}

	public static void trackEventWithExtras(String eventId, Map<String, ?> values) {
		trackEvent(eventId, toStringMap(values));
	}

	public static void trackEventWithParams(String eventId, Map<String, ?> values) {
		trackEvent(eventId, toStringMap(values));
	}

	/** Records a user action for the action report (see recordUserAction). */
	public static void insertUserAction(String actionKey, Map<String, Object> actionInfo) {
		// Uses the save path, ActionSaveTask, not the upload path of postUserAction.
		recordUserAction(actionKey, actionInfo);
	}

	// ---- keyboard, settings, pages ----

	public static void hideSoftInput(Activity activity) {
		// Like closeInputMethod and onActivityExit, this only forwards to hideKeyboard, so a
		// screen without a focused view hides nothing.
		hideKeyboard(activity);
	}

	public static void closeInputMethod(Activity activity) {
		hideKeyboard(activity);
	}

	/** A screen closes: the keyboard goes away with it. */
	public static void onActivityExit(Activity activity) {
		hideKeyboard(activity);
	}

	public static void openNetworkSettings(Context context) {
		ToastUtils.openNetSettings(context);
	}

	/** The system page of this app's settings (where its permissions are granted). */
	public static void openSettingsPage(Context context) {
		// The "package:" URI points the system settings page at this app.
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", context.getPackageName(), null));
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. An
		// Activity keeps the page in its own task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Unlike openContacts, a failure to start here is not caught and reaches the caller.
		context.startActivity(intent);
	}

	/** The system's contacts. */
	public static void openContacts(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, android.provider.ContactsContract.Contacts.CONTENT_URI);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			// A device with no contacts app throws here. That exception is logged and swallowed.
			context.startActivity(intent);
		} catch (Exception e) {
			logException(e);
		}
	}

	/** Opens the page of an advertisement that was tapped. */
	public static void handleAdClick(Context context, int adId, String url) {
		// An empty or null URL opens nothing.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context, WebViewSimpleActivity.class);
		intent.putExtra("loadUrl", url);
		intent.putExtra("showTopLayout", true);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// ---- small values ----

	public static boolean isWIFIConnectivity() {
		// The network type must be exactly "WIFI", matched case-sensitively.
		return "WIFI".equals(NetworkUtils.getNetworkType(ApplicationEx.app));
	}

	/** A switch the server or a test turned on, kept in the default preferences. */
	public static boolean isFlagEnabled(String flag) {
		// An absent key reads as false.
		return android.preference.PreferenceManager.getDefaultSharedPreferences(ApplicationEx.app).getBoolean(flag, false);
	}

	/** Guangdong's province code begins with 44. */
	public static boolean isGuangdong(String provinceCode) {
		// Null gives false. Besides the "44" prefix, "GD" in any case is accepted.
		return provinceCode != null && (provinceCode.startsWith("44") || "GD".equalsIgnoreCase(provinceCode));
	}

	public static int px2dip(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating so the result rounds to the nearest value. For example, 27 px
		// at density 2.75 gives 9.82 + 0.5, which becomes 10.
		return (int) (px / density + 0.5f);
	}

	/** An account for display: without its mail domain. */
	public static String formatUserAccount(String account) {
		// Null stays null here, whereas stripEmailDomain alone would return "".
		return account == null ? null : stripEmailDomain(account);
	}

	/** A name for display: a phone number with its middle four digits masked, else as it is. */
	public static String toDisplayName(String name) {
		// Null stays null instead of failing inside maskPhoneNumber.
		return name == null ? null : maskPhoneNumber(name);
	}

	public static String normalizeName(String name) {
		// Trims before stripping, so "  name@domain " becomes "name". Null stays null.
		return name == null ? null : stripEmailDomain(name.trim());
	}
}
