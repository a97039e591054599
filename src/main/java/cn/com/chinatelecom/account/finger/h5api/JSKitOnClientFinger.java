package cn.com.chinatelecom.account.finger.h5api;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.com.chinatelecom.account.finger.manager.FingerWebHelper;
import cn.com.chinatelecom.account.finger.manager.IfaaManager;
import cn.com.chinatelecom.account.finger.utils.FingerHelper;
import cn.com.chinatelecom.account.finger.utils.FingerStateCodeDescription;
import cn.com.chinatelecom.account.lib.app.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fingerprint pages' bridge to the app, under the name "JSKitOnClient" like the SDK's other
 * pages, and the flow's state that FingerActivity reads and resets.
 */
public class JSKitOnClientFinger {

	/** Set when the user leaves the screen or presses back, so a running scan ends as cancelled. */
	public static boolean isCancel = false;
	/** Set when the set page asks to register a fingerprint while opening fingerprint login. */
	public static boolean isSetFingerInopen = false;
	/** The access token the pages last handed over. */
	public static String authAccessToken = "";
	/** Whether the fingerprint auth on the login page has succeeded. */
	public static boolean authSuccess = false;
	/** The code passed back to the login page's auth callback. */
	public static int codeAuth = 0;

	private final Context context;
	private final IfaaManager ifaaManager;
	private final FingerWebHelper webHelper;

	public JSKitOnClientFinger(Context context, IfaaManager ifaaManager, FingerWebHelper webHelper) {
		this.context = context;
		this.ifaaManager = ifaaManager;
		this.webHelper = webHelper;
	}

	@JavascriptInterface
	public String getClassName() {
		return "JSKitOnClient";
	}

	/** A page's result: -5000 only shows its text; any other code ends the flow with it. */
	@JavascriptInterface
	public void methodWithJsonPara(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int result = json.optInt("result");
			if (result == FingerStateCodeDescription.CODE_FRONT_SHOW_TOAST) {
				if (!TextUtils.isEmpty(json.optString("msg"))) {
					ToastUtil.show(context, json.optString("msg"));
				}
				return;
			}
			if (!TextUtils.isEmpty(json.optString("accessToken"))) {
				authAccessToken = json.optString("accessToken");
			}
			authSuccess = result == FingerStateCodeDescription.CODE_SUCCESS;
			ifaaManager.cancel();
			webHelper.returnResultWithToken(result, json.optString("msg"), authAccessToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The page's close button: like back, a cancelled login (1) or a cancelled opening (3). */
	@JavascriptInterface
	public void myPageColse(String response) {
		isCancel = true;
		ifaaManager.cancel();
		int code = "fingerPrintLogin".equals(FingerHelper.getPageType()) ? FingerStateCodeDescription.CODE_AUTH_CANCEL
				: FingerStateCodeDescription.CODE_OPEN_CANCEL;
		webHelper.returnResultWithToken(code, "", authAccessToken);
	}
}
