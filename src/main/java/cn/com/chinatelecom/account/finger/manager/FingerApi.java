/*
 * Static entry points for fingerprint features. getRegStatus and closeFinger follow one pattern:
 * they drop the call if there is no listener, report bad arguments or a missing network through
 * that listener, and otherwise build an IfaaManager from SdkConfig's current auth request and
 * callback and hand the work to it. localGetRegStatus also builds an IfaaManager but returns a
 * boolean. registerFinger and fingerAuth both go through startAuth. startAuth registers the
 * AuthResultListener with AuthCallbackDispatcher first, then either reports a failed precondition
 * through notifyResult or stores a new AuthRequest in SdkConfig and launches FingerActivity, which
 * reads that request back.
 */
package cn.com.chinatelecom.account.finger.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.core.sdk.config.SdkConfig;
import cn.com.chinatelecom.account.core.sdk.config.callback.AuthCallbackDispatcher;
import cn.com.chinatelecom.account.finger.listener.FingerCommonListener;
import cn.com.chinatelecom.account.finger.utils.FingerHelper;
import cn.com.chinatelecom.account.finger.utils.FingerStateCodeDescription;
import cn.com.chinatelecom.account.lib.auth.AuthResultListener;
import cn.com.chinatelecom.account.lib.app.utils.ActivityLauncher;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;
import cn.com.chinatelecom.account.lib.utils.NetworkChecker;

/**
 * <Pre>
 * 简述：为外部开发者提供的指纹登录相关接口
 * </Pre>
 */
public class FingerApi {

	public static int mGetMobileResult = -1;
	/** 单例对象 */
	private volatile static FingerApi instance;

	private FingerApi() {
	}

	/**
	 * 获取单例对象
	 * 
	 * @return FingerApi
	 */
	public static FingerApi getInstance() {

		// The outer check skips locking once the instance exists. The inner check stops two
		// threads that both saw null from each creating an instance. The volatile field makes the
		// finished object visible to other threads.
		if (instance == null) {
			synchronized (FingerApi.class) {
				if (instance == null) {
					instance = new FingerApi();
				}
			}
		}
		return instance;
	}

	/**
	 * 检查当前设备是否支持指纹功能接口（无网络也可调用接口）
	 * 
	 * @param context 上下文
	 * @return false:不支持指纹登录 true:支持指纹登录
	 */
	public static boolean isSupportIFAA(Context context) {

		// Goes straight to IfaaManager without any network check, so it works offline.
		return IfaaManager.isSupportIFAA(context);
	}

	/**
	 * 备份接口（本地获取是否注册指纹）
	 * 
	 * @param act
	 *            调用activity
	 * @param ifaaToken
	 *            Ifaa指纹协议服务的Token，用于指纹协议
	 * @return true，注册；false，未注册
	 */
	public static boolean localGetRegStatus(Context act, String ifaaToken) {
		
		// A null context or empty token returns false before any IfaaManager is built.
		if (act == null || TextUtils.isEmpty(ifaaToken)) {
			return false;
		}
		try {
			// Any exception while building or querying is printed and turned into false, so false
			// covers both "not registered" and "could not be determined".
			IfaaManager ifaaManager = new IfaaManager(act, SdkConfig.getAuthRequest(), SdkConfig.getAuthCallback());
			return ifaaManager.localGetRegStatus(act, ifaaToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取注册用户注册指纹的状态（是否已经是注册过的指纹用户）（需要访问网络）
	 * 
	 * @param context
	 *            上下文
	 * @param token
	 *            Token
	 * @param callBackListener
	 *            回调监听器
	 */
	public static void getRegStatus(Context context, String token, final FingerCommonListener callBackListener) {

		// With no listener there is nowhere to report, so the call does nothing.
		if (callBackListener == null) {
			return;
		}
		if (context == null || TextUtils.isEmpty(token)) {
			// -600401 is the bad-argument code; its message comes from FingerStateCodeDescription.
			callBackListener.onFail(-600401, FingerStateCodeDescription.getCodeDescription(-600401));
			return;
		}
		if (!NetworkChecker.isNetworkAvailable(context)) {
			// Code 9 is reported before any IfaaManager is created; FingerActivity uses the same
			// code when it is offline.
			callBackListener.onFail(9, "网络不可用");
			return;
		}
		try {
			IfaaManager ifaaManager = new IfaaManager(context, SdkConfig.getAuthRequest(), SdkConfig.getAuthCallback());
			// The result reaches callBackListener through IfaaManager, not through this method's
			// return value.
			ifaaManager.getRegStatus(context, callBackListener, token);
		} catch (Exception e) {
			e.printStackTrace();
			// -600400 carries the exception's own message, which may be null.
			callBackListener.onFail(-600400, e.getMessage());
		}
	}

	/**
	 * 注册指纹接口
	 *
	 * @param context
	 *            上下文
	 * @param appId
	 *            AppId
	 * @param sign
	 *            AppId签名sign
	 * @param isLaunchHintActivity
	 *            是否需要内部引导页：true.需要；false, 不需要
	 * @param listener
	 *            AuthResultListener登录回调监听
	 */
	public static void registerFinger(Context context, String appId, String sign, boolean isLaunchHintActivity, AuthResultListener listener) {

		// Registration is mode 0, with the literal four-letter string "null" as the access token.
		// That is not a null reference, and mode 0 skips the empty-token check anyway.
		startAuth(context, "null", false, appId, sign, 0, isLaunchHintActivity, listener);
	}

	/**
	 * 指纹登录接口
	 * 
	 * @param context
	 *            上下文
	 * @param accessToken
	 *            accessToken
	 * @param appId
	 *            AppId
	 * @param forceAuth
	 *            是否强制授权 true代表强制授权，false代表非强制
	 * @param sign
	 *            AppId签名sign
	 * @param mode
	 *            授权模式
	 * @param listener
	 *            AuthResultListener登录回调监听
	 */
	public static void fingerAuth(Context context, String accessToken, boolean forceAuth, String appId, String sign, int mode, AuthResultListener listener) {

		// The hint flag is passed as false; startAuth only copies it into the request in mode 0.
		startAuth(context, accessToken, forceAuth, appId, sign, mode, false, listener);
	}

	/** 取消指纹注册接口（需要实时访问网络） */
	public static void closeFinger(Context context, String accessToken, final FingerCommonListener listener) {

		if (listener == null) {
			return;
		}
		if (context == null || TextUtils.isEmpty(accessToken)) {
			listener.onFail(-600401, FingerStateCodeDescription.getCodeDescription(-600401));
			return;
		}
		if (!NetworkChecker.isNetworkAvailable(context)) {
			listener.onFail(9, "网络不可用");
			return;
		}
		try {
			IfaaManager ifaaManager = new IfaaManager(context, SdkConfig.getAuthRequest(), SdkConfig.getAuthCallback());
			// Like getRegStatus, the outcome is reported to the listener through IfaaManager.
			ifaaManager.closeFinger(context, accessToken, listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFail(-600400, e.getMessage());
		}
	}

	/**
	 * 启动授权,开启activity
	 *
	 * @param context
	 *            上下文
	 * @param accessToken
	 *            accessToken
	 * @param forceAuth
	 *            是否强制授权 true代表强制授权，false代表非强制
	 * @param appId
	 *            AppId
	 * @param sign
	 *            AppId签名sign
	 * @param mode
	 *            授权模式，0为注册模式
	 * @param isLaunchHintActivity
	 *            是否开启内部引导页面，仅在模式0下生效
	 * @param listener
	 *            AuthResultListener登录回调监听
	 */
	private static void startAuth(Context context, String accessToken, boolean forceAuth, String appId, String sign, int mode, boolean isLaunchHintActivity, AuthResultListener listener) {
		// 判断AuthActivity是否存在
		if (!FingerHelper.hasAuthActivity()) {
			// This is thrown before the listener is registered, so the caller gets an exception
			// rather than a callback.
			throw new IllegalArgumentException("AuthActivity  doesn't exist");
		}
		// This must come before any notifyResult, because notifyResult reports through
		// AuthCallbackDispatcher and never calls the listener directly.
		AuthCallbackDispatcher.setListener(listener);
		// 判断AppId是否为空
		if (TextUtils.isEmpty(appId)) {
			// An empty appId fails with -600401 in every mode, including registration.
			notifyResult(-600401, accessToken);
			return;
		}
		// accessToken为空并且不是模式0时，终止
		if (TextUtils.isEmpty(accessToken) && mode != 0) {
			// Example: fingerAuth with an empty token and mode 1 reports -600401. registerFinger
			// never reaches this because it uses mode 0.
			notifyResult(-600401, accessToken);
			return;
		}
		// 模式0下需要引导页时，直接回调结果
		if (mode == 0 && isLaunchHintActivity && FingerHelper.isHintShown(context)) {
			// Example: registerFinger(ctx, id, sign, true, l) when FingerHelper reports the hint
			// as already shown reports result 3, and no activity starts.
			notifyResult(3, accessToken);
			return;
		}
		// 没有硬件和功能支持,中止授权
		if (!IfaaManager.isSupportIFAA(context)) {
			// Code 7 means the device lacks support; FingerActivity is not launched.
			notifyResult(7, accessToken);
			return;
		}
		SdkConfig.AuthRequest request = new SdkConfig.AuthRequest();
		request.accessToken = accessToken;
		request.forceAuth = forceAuth;
		request.appId = appId;
		request.signData = sign;
		request.mode = mode;
		// In other modes isLaunchHintActivity keeps whatever value AuthRequest starts with.
		if (mode == 0) {
			request.isLaunchHintActivity = isLaunchHintActivity;
		}

		// This must be stored before the launch because FingerActivity reads the request from
		// SdkConfig when it builds its IfaaManager and URL. FingerActivity clears it again in
		// onDestroy.
		SdkConfig.setAuthRequest(request);
		// 启动sdk内部Activity
		ActivityLauncher.startActivity(context, "cn.com.chinatelecom.account.finger.ui.FingerActivity");
	}

	/**
	 * 结果回调
	 */
	private static void notifyResult(int result, String accessToken) {
		// The message comes from FingerStateCodeDescription. accessToken may be empty or the
		// literal "null" from registerFinger.
		AuthResultModel authResult = new AuthResultModel();
		authResult.result = result;
		authResult.accessToken = accessToken;
		authResult.msg = FingerStateCodeDescription.getCodeDescription(result);
		AuthCallbackDispatcher.dispatch(authResult, false);
	}
}
