/*
 * Activity that hosts the web-based fingerprint pages. onCreate builds an IfaaManager and AuthView
 * from SdkConfig's auth request and callback. It then builds the page URL from SdkConfig values
 * and loads it, or reports code 9 when offline. The lifecycle hooks coordinate with the page's
 * JavaScript through static flags on JSKitOnClientFinger: onPause stops scanning and notes a
 * return from the register page or sends code 10 to the login page, while onResume injects open or
 * register calls in mode 0. onDestroy frees the WebView and clears SdkConfig's request and
 * callback, so a new launch needs FingerApi to set them again.
 */
package cn.com.chinatelecom.account.finger.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.chinatelecom.account.core.sdk.config.SdkConfig;
import cn.com.chinatelecom.account.finger.h5api.JSKitOnClientFinger;
import cn.com.chinatelecom.account.finger.manager.FingerWebHelper;
import cn.com.chinatelecom.account.finger.manager.IfaaManager;
import cn.com.chinatelecom.account.finger.utils.FingerHelper;
import cn.com.chinatelecom.account.lib.utils.AuthUtils;
import cn.com.chinatelecom.account.lib.utils.NetworkChecker;
import cn.com.chinatelecom.account.ui.view.AuthView;
import cn.com.chinatelecom.account.sdk.auth.view.AuthWebView;

/**
 * <Pre>
 * 简述：AuthorizeActivity
 * </Pre>
 */
public class FingerActivity extends Activity {

	/** 上下文 */
	private Context context;
	/** WebView上面的加载视图（转圈） */
	private RelativeLayout loadingLayout;
	/** WebView */
	private AuthWebView authWebView = null;
	/** 用于显示WebView的视图 */
	private AuthView authView = null;
	/** 创建与当前页对应URL */
	private FingerWebHelper urlBuilder;
	/** 当前的Url */
	private String currentUrl;
	/** WebView加载进度条 */
	private ProgressBar progressBar;
	/** 记录注册指纹页面是否返回, 用于判断两个页面直接的回调问题 */
	private boolean returnFromRegister = false;
	/** 调用IFAA的管理类 */
	private IfaaManager ifaaManager;
	/** 当前指纹页面类型 */
	private String fingerPageType = "autoLogin";

	/** 初始化View */
	private void initViews() {

		// The activity itself serves as the context for the helper, manager and view.
		context = FingerActivity.this;

		urlBuilder = new FingerWebHelper(context);

		// 获取IFAA操作对象
		ifaaManager = new IfaaManager(context, SdkConfig.getAuthRequest(), SdkConfig.getAuthCallback());
		// 初始化AuthView
		authView = new AuthView(context, true, ifaaManager, null);
		// 设置AuthView
		setContentView(authView);
		// The view gets the web helper only after it has been set as the content view.
		authView.setWebHelper(urlBuilder);
		// 获取AuthWebView
		loadingLayout = authView.getRl_loading();
		// The WebView, loading overlay and progress bar all belong to AuthView. The overlay starts
		// hidden and the other two start visible.
		authWebView = authView.getAuthWebView();
		progressBar = authView.getProgressBar();
		// 初始化View
		loadingLayout.setVisibility(View.GONE);
		authWebView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// 初始化标识
		JSKitOnClientFinger.isCancel = false;
		// These flags are static and outlive earlier instances of this activity, so each launch
		// resets them.
		JSKitOnClientFinger.isSetFingerInopen = false;
	}

	/** 销毁WebView，以免CPU与内存一直被占用 */
	private void releaseWebView() {

		if (authView != null) {
			authView.removeAllViews();
		}
		if (authWebView != null) {
			authWebView.setVisibility(View.GONE);
			authWebView.removeAllViews();
			// The WebView is hidden and its children removed before destroy.
			authWebView.destroy();
		}
	}

	/** 加载指纹业务页面 */
	private void loadAuthPage() {
		// Every argument is read from SdkConfig, so FingerApi.startAuth must have stored a request
		// before this activity starts.
		currentUrl = urlBuilder.buildUrl(context, ifaaManager, SdkConfig.getAccessToken(), SdkConfig.getAppId(), SdkConfig.getSign(), SdkConfig.getMode(), SdkConfig.isLaunchHintActivity());
		
		// 更新标识位，用于跳转指定设置页面
		updatePageType();
		// The page type and current URL are recorded before the network check, so FingerHelper
		// holds them even when the page never loads.
		urlBuilder.setCurrentUrl(currentUrl);

		if (NetworkChecker.isNetworkAvailable(context)) {
			authWebView.loadUrl(currentUrl);
		} else {
			// 网络未准备好时直接回调
			urlBuilder.returnResult(9, "网络不可用");
		}
	}

	/** 更新指纹页面标识位 */
	private void updatePageType() {
		// Anything that is not the login page ends up as "fingerPrintSet". For example, a URL
		// ending in "/fingerprint_set_register.html" does not contain "/fingerprint_set.html", but
		// it still gets the default.
		fingerPageType = "fingerPrintSet";
		if (currentUrl.contains("/fingerprint_login.html")) {
			fingerPageType = "fingerPrintLogin";
		} else if (currentUrl.contains("/fingerprint_set.html")) {
			fingerPageType = "fingerPrintSet";
		}
		FingerHelper.setPageType(fingerPageType);
	}

	/** 调用js方法打开设置页面的指纹选项 */
	private void callOpenFingerprint() {
		try {
			String js = "javascript:sdkPrintToOpenFingerprint()";
			// Exceptions are only printed, so a failed injection leaves the page as it is.
			AuthUtils.loadUrlOnMainThread(context, js, authWebView, 200L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 回退键监听 */
	@Override
	public void onBackPressed() {

		// Scanning is cancelled before the URL is checked, so even the early return on an empty
		// URL has stopped it.
		JSKitOnClientFinger.isCancel = true;
		ifaaManager.cancel();

		if (authWebView != null && authWebView.canGoBack()) {
			String url = authWebView.getUrl();
			if (TextUtils.isEmpty(url)) {
				return;
			}
			// The login page reports 1 and the set page reports 3, both with the token held by
			// JSKitOnClientFinger. The register page asks JavaScript to open fingerprint instead
			// of leaving, the error page reloads the last built URL, and any other page goes back
			// in history.
			if (url.contains("/fingerprint_login.html")) {
				// 点击物理键将返回码置为1
				urlBuilder.returnResultWithToken(1, "", JSKitOnClientFinger.authAccessToken);
			} else if (url.contains("/fingerprint_set.html")) {
				// 点击物理键将返回码置为3
				urlBuilder.returnResultWithToken(3, "", JSKitOnClientFinger.authAccessToken);
			} else if (url.contains("/fingerprint_set_register.html")) {
				callOpenFingerprint();
			} else if (url.contains("/error.html")) {
				authWebView.loadUrl(currentUrl);
			} else {
				authWebView.goBack();
			}
		} else {
			// With no WebView history, leaving reports -7002.
			urlBuilder.returnCode(-7002);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// initViews creates urlBuilder, ifaaManager and authWebView, which loadAuthPage needs, so
		// it must run first.
		initViews();
		loadAuthPage();

	}

	@Override
	protected void onDestroy() {

		releaseWebView();
		// After this, anything that reads SdkConfig's callback or request gets null until
		// FingerApi stores new ones.
		SdkConfig.setAuthCallback((SdkConfig.AuthCallback) null);
		SdkConfig.setAuthRequest((SdkConfig.AuthRequest) null);
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		JSKitOnClientFinger.isCancel = true;
		// 停止指纹扫描
		if (ifaaManager != null) {
			ifaaManager.cancel();
		}

		if (authWebView != null && JSKitOnClientFinger.isCancel) {
			String url = authWebView.getUrl();
			// Leaving the register page sets returnFromRegister, which checkOpenFingerprint reads
			// and clears on the next resume.
			if (!TextUtils.isEmpty(url) && url.contains("/fingerprint_set_register.html")) {
				// 当前页面为注册页面，则表示注册页面返回
				returnFromRegister = true;
			} else if (!TextUtils.isEmpty(url) && url.contains("/fingerprint_login.html")) {
				// 指纹登录时，回退，app内部处理
				if (!JSKitOnClientFinger.authSuccess) {
					// If login has not yet succeeded, the page is told code 10, for example
					// through "javascript:fingerprintLogin.callBackAuthFinger('10')".
					JSKitOnClientFinger.codeAuth = 10;
					final String js = "javascript:fingerprintLogin.callBackAuthFinger('" + JSKitOnClientFinger.codeAuth + "')";
					AuthUtils.loadUrlOnMainThread(context, js, authWebView, 200L);
				}
			}
		}
		super.onPause();
	}

	/** 主要用于注册时响应触发js */
	@Override
	protected void onResume() {

		// authSuccess is reset on every resume, so a success from before the pause cannot stop
		// code 10 from being sent on the next pause.
		super.onResume();
		// 每次进入该页面，重置授权成功标识
		JSKitOnClientFinger.authSuccess = false;
		// 检查是否需要打开指纹认证
		checkOpenFingerprint();
		// 检查是否需要调用注册指纹
		checkRegisterFingerprint();
	}

	/** 检查是否需要打开指纹接口 */
	private void checkOpenFingerprint() {
		try {
			// 只在模式0下生效
			if (SdkConfig.getMode() == 0 && returnFromRegister && SdkConfig.isLaunchHintActivity()) {
				// This runs only in mode 0 with the hint page enabled, and only on the first
				// resume after leaving the register page.
				String js = "javascript:sdkPrintToOpenFingerprint()";
				AuthUtils.loadUrlOnMainThread(context, js, authWebView, 200L);
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnFromRegister = false;
		}
		// 重置注册页面返回标识
		returnFromRegister = false;
	}

	/** 检查是否需要调用指纹注册接口 */
	private void checkRegisterFingerprint() {
		try {
			// 只在模式0下生效
			if ((SdkConfig.getMode() == 0) && (JSKitOnClientFinger.isSetFingerInopen || !SdkConfig.isLaunchHintActivity())
					&& !FingerHelper.isRegistering) {
				// This runs in mode 0 when the page asked for it or no hint page is used, and no
				// registration is in progress. Example: after registerFinger with
				// isLaunchHintActivity false, each resume while FingerHelper is not registering
				// injects sdkRegisterFingerprint. The flag is cleared afterwards, so one request
				// triggers one call.
				String js = "javascript:sdkRegisterFingerprint()";
				AuthUtils.loadUrlOnMainThread(context, js, authWebView, 200L);
			}
		} catch (Exception e) {
			e.printStackTrace();
			JSKitOnClientFinger.isSetFingerInopen = false;
		}
		// 重置标识
		JSKitOnClientFinger.isSetFingerInopen = false;
	}
}
