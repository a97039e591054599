/*
 * Bridge object that AuthorizeActivity exposes to page JavaScript; each annotated method can be
 * called from the page and hands what it receives to the activity's static helpers. A -5000 result
 * is shown as a toast and is not passed on. Login data is decrypted with the activity's key before
 * delivery. Closing and logging out both end in closePage.
 */
package cn.com.chinatelecom.account.lib;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.com.chinatelecom.account.lib.mulutils.MULUtils;
import cn.com.chinatelecom.account.lib.utils.Logger;

import com.mibevan.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用于和JS交互的内部类 
 */
class AuthorizeActivity$JSKitOnClient {
	final AuthorizeActivity activity;

	AuthorizeActivity$JSKitOnClient(AuthorizeActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public String getClassName() {
		return "JSKitOnClient";
	}

	@JavascriptInterface
	public void methodWithJsonPara(String response) {
		JSONObject jsonObject = null;
		// Stays false when parsing fails, so in that case a null jsonObject is passed to
		// deliverResult.
		boolean isToast = false;
		try {
			jsonObject = JSONObjectInstrumentation.init(response);
			// A -5000 response is never delivered, even when its msg is empty and no toast is
			// shown.
			if(-5000 == jsonObject.optInt("result")){
				isToast = true;
				if(!TextUtils.isEmpty(jsonObject.optString("msg"))){
					Logger.showToast(AuthorizeActivity.currentContext, jsonObject.optString("msg"));
				}
			}
		} catch (JSONException e) {
			Logger.w(activity.tag, "JSKitOnClient methodWithJsonPara JSONException",e );
		}

		if(!isToast) AuthorizeActivity.deliverResult(activity, jsonObject);
	}

	/**
	 * 注册、登录成功后的回调方法
	 * @param response 加密的响应数据
	 */
	@JavascriptInterface
	public void logined(String response) {
		// The decrypted result is passed on without a null check.
		JSONObject jsonObject = MULUtils.decryptResponseData(response, activity.decryptKey);
		AuthorizeActivity.deliverResult(activity, jsonObject);
	}

	/**
	 * 关闭页面的回调方法
	 * @param response
	 */
	@JavascriptInterface
	public void myPageColse(String response) {
		AuthorizeActivity.closePage(activity, response);
	}
	
	/**
	 * 注销的回调方法
	 * @param response
	 */
	@JavascriptInterface
	public void loginOut(String response) {
		AuthorizeActivity.closePage(activity, response);
	}
}
