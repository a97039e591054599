package cn.com.chinatelecom.account.finger.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.chinatelecom.account.core.sdk.config.SdkConfig;
import cn.com.chinatelecom.account.core.sdk.config.callback.AuthCallbackDispatcher;
import cn.com.chinatelecom.account.finger.utils.FingerHelper;
import cn.com.chinatelecom.account.finger.utils.FingerStateCodeDescription;
import cn.com.chinatelecom.account.lib.manage.ResourceUpdater;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;

/**
 * Builds the URL of the fingerprint pages that FingerActivity shows, and hands the flow's result
 * to the caller's listener, closing the screen.
 */
public class FingerWebHelper {

	/** The screen the pages are shown in; it is closed once a result is handed on. */
	private final Context context;
	/** The page the flow started on. */
	private String currentUrl;

	public FingerWebHelper(Context context) {
		this.context = context;
	}

	/**
	 * Mode 0 opens fingerprint login on the set page (registering a fingerprint there); every
	 * other mode signs in on the login page. The request's values go along as the query.
	 */
	public String buildUrl(Context context, IfaaManager ifaaManager, String accessToken, String appId, String sign, int mode,
			boolean isLaunchHintActivity) {
		String page = mode == 0 ? "fingerprint_set.html" : "fingerprint_login.html";
		if (mode == 0 && isLaunchHintActivity) {
			// The guide page is shown once; FingerApi answers later requests for it directly.
			FingerHelper.setHintShown(context);
		}
		return Uri.parse(ResourceUpdater.buildPageUrl(page)).buildUpon()
				.appendQueryParameter("appId", textOf(appId))
				.appendQueryParameter("sign", textOf(sign))
				.appendQueryParameter("accessToken", textOf(accessToken))
				.appendQueryParameter("mode", String.valueOf(mode))
				.appendQueryParameter("forceAuth", String.valueOf(SdkConfig.isForceAuth()))
				.appendQueryParameter("isLaunchHintActivity", String.valueOf(isLaunchHintActivity))
				.appendQueryParameter("supportIFAA", String.valueOf(ifaaManager.isSupport()))
				.build().toString();
	}

	private static String textOf(String value) {
		return TextUtils.isEmpty(value) ? "" : value;
	}

	public void setCurrentUrl(String url) {
		currentUrl = url;
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	/** Hands on a result with the caller's own access token. */
	public void returnResult(int code, String msg) {
		returnResultWithToken(code, msg, SdkConfig.getAccessToken());
	}

	/** Hands on a result with its described text. */
	public void returnCode(int code) {
		returnResult(code, "");
	}

	/** Hands on a result carrying the given access token; an empty msg takes the code's text. */
	public void returnResultWithToken(int code, String msg, String accessToken) {
		AuthResultModel result = new AuthResultModel();
		result.result = code;
		result.msg = FingerStateCodeDescription.getCodeDescription(code, msg);
		result.accessToken = accessToken;
		AuthCallbackDispatcher.dispatch(result, false);
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
