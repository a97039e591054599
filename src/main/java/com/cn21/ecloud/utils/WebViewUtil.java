package com.cn21.ecloud.utils;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.ActionDispatcher;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewUtil {
	private static final String TAG = "WebViewUtil";
	
	/** Returns the view's bridge, to be told the pages that the view shows (null without a view). */
	public static JsNativeActionObject configureEmbedWebView(final WebView embedView, BaseActivity activity) {
		if (embedView != null) {
			final WebSettings webSettings = embedView.getSettings();
			webSettings.setDefaultTextEncodingName("utf-8");
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			
			//图片自动加载
			webSettings.setLoadsImagesAutomatically(true);
			//渲染优先级
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			//适应屏幕
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			
			String userAgent = webSettings.getUserAgentString();
			String appUA = DeviceInfo2.buildUserAgent(activity);
			userAgent = userAgent + " " + appUA;
			webSettings.setUserAgentString(userAgent);

			JsNativeActionObject nativeActionObject = new JsNativeActionObject(activity);
			embedView.addJavascriptInterface(nativeActionObject, "nativeActionObject");
			embedView.setWebViewClient(new ActivityWebViewClient(activity, nativeActionObject));
			return nativeActionObject;
		}
		return null;
	}
	
	/**
	 * Keeps the page that the bridge's view shows (not a method of the bridge, which a page could call on
	 * old systems); only pages of the host of the app's own page get native actions.
	 */
	public static void keepPageUrl(JsNativeActionObject bridge, String url) {
		if (bridge.ownUrl == null) {
			bridge.ownUrl = url;
		}
		bridge.pageUrl = url;
	}

	/** Whether the page is of the host of the app's own page (neither may be null). */
	public static boolean isSameHost(String page, String own) {
		return page != null && own != null && TextUtils.equals(Uri.parse(page).getHost(), Uri.parse(own).getHost());
	}

	protected static boolean runJsClientAction(BaseActivity activity, String action, JSONObject params) {
		if("onVerifySafeQuestion".equals(action)) {
			long result = params.optLong("result");
			if(result == 1) {
				//回答出安全问题，清空安全手机
				AppConfig2.userInfoExt.safeMobile = "";
				return true;
			}
		} else if("onSetSafeQuestion".equals(action)) {
			long result = params.optLong("result");
			if(result == 1) {
				AppConfig2.userInfoExt.safeQustion = 1L;
				return true;
			}
		} else if("CloseWindow".equals(action)) {
			return true;
		} else if("OpenUrl".equals(action)) {
			String urlString = params.optString("url");
			long openType = params.optLong("openType");
			long needSSO = params.optLong("ssoMode");
			
			ActionDispatcher.openUrl(activity, openType, needSSO, urlString);
			
			return true;
		} else if("openClientPage".equals(action)) {
			int go = params.optInt("go", -1);
			return ActionDispatcher.dispatchAction(activity, go, params);
		} else if("noticeSignResult".equals(action)) {
			int result = params.optInt("result", 0);
			if(result == 1) {
				if(AppConfig2.signResultInfo != null) {
					AppConfig2.signResultInfo.result = 1;
				}
				
				Intent localIntent = new Intent("com.cn21.ecloud.ACTION_NOTICE_SIGN_RESULT");
				LocalBroadcastManager.getInstance(activity).sendBroadcast(localIntent);
				
				return true;
			}
		} else if("openAlbumBackup".equals(action)) {
			ActionDispatcher.syncAutoBackupSetting(activity, true);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Registers the JS SDK objects of the onekit pages on a dsbridge web view (one that has
	 * addJavascriptObject(Object, String)), each under its namespace: User, Navigation, Media,
	 * System, WebView, Social, Pay, Extend, Inter, and Check (checkJsApi over the others). Every
	 * object adds the names of its calls to registered. A plain WebView gets nothing.
	 */
	public static void initOnekitWebView(BaseActivity activity, WebView webView, java.util.ArrayList<String> registered) {
		java.lang.reflect.Method add;
		try {
			add = webView.getClass().getMethod("addJavascriptObject", Object.class, String.class);
		} catch (NoSuchMethodException e) {
			Logger2.w("WebViewUtil", "not a js bridge web view: " + webView.getClass().getName());
			return;
		}
		Object[][] objects = {
				{new com.cn21.ecloud.ui.jssdk.JSUserInterface(activity, registered), "User"},
				{new com.cn21.ecloud.ui.jssdk.JSNavigationInterface(activity, registered), "Navigation"},
				{new com.cn21.ecloud.ui.jssdk.JSMediaInterface(activity, registered), "Media"},
				{new com.cn21.ecloud.ui.jssdk.JSSystemInfoInterface(activity, registered), "System"},
				{new com.cn21.ecloud.ui.jssdk.JSWebViewInterface(activity, registered), "WebView"},
				{new com.cn21.ecloud.ui.jssdk.JSSocialInterface(activity, registered), "Social"},
				{new com.cn21.ecloud.ui.jssdk.JSPayInterface(activity, registered), "Pay"},
				{new com.cn21.ecloud.ui.jssdk.JSExtendInterface(activity, registered), "Extend"},
				{new com.cn21.ecloud.ui.jssdk.JSInterInterface(activity, registered), "Inter"},
				{new com.cn21.ecloud.ui.jssdk.JSCheckApiInterface(activity, registered), "Check"},
		};
		for (Object[] entry : objects) {
			try {
				add.invoke(webView, entry[0], entry[1]);
			} catch (Exception e) {
				Logger2.w("WebViewUtil", "cannot register " + entry[1] + ": " + e);
			}
		}
	}

	public static boolean overrideUrlLoading(BaseActivity activity, WebView view, String url) {
		Logger2.i(TAG, "overrideUrlLoading url = " +url);
		if (activity != null) {
			if (url.startsWith(activity.getString(R.string.back_flag))) {
				activity.finish();
			} else if (url.startsWith("http") || url.startsWith("file") || url.startsWith("ftp")) {
				view.loadUrl(url);
			} else {
				try {
					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivity(in);
				} catch (Exception e) {
					CommonUtils.logException(e);
				}
			}
		}
		return true;

	}
	
	public static class JsNativeActionObject {
		private BaseActivity baseActivity;
		/**
		 * The app's own page (the first kept) and the page now shown, kept where the app loads it and
		 * from the client's page starts: the bridge runs off the UI thread, where the view's URL may not be read.
		 */
		private volatile String ownUrl;
		private volatile String pageUrl;
		
		public JsNativeActionObject(BaseActivity context) {
			this.baseActivity = context;
		}

		private boolean isOwnPage() {
			return isSameHost(pageUrl, ownUrl);
		}
		
		@JavascriptInterface
		public String getClientValue(String param) {
			Logger2.i(TAG, "getClientValue param : " + param);
			
			JSONObject respParams = new JSONObject();
			try {
	            if(param != null) {
	            	JSONObject ptObject = new JSONObject(param);
	    			String nativeName = ptObject.getString("name");
	    			Object nativeParam = ptObject.opt("params");
	    			
	    			if(nativeName != null) {
	    				JSONObject nativeParamObject = null;
	    				if(nativeParam instanceof JSONObject) {
	    					nativeParamObject = (JSONObject) nativeParam;
	    				} else {
	    					nativeParamObject = new JSONObject();
	    				}
	    			}
	            }
			} catch (JSONException e) {
				CommonUtils.logException(e);
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
			
			return String.format("{\"resultCode\":\"%s\", \"resultContent\":%s}", "NotSupport", respParams.toString());
		}
		
		@JavascriptInterface
		public String runClientAction(String param) {
			Logger2.i(TAG, "runClientAction param : " + param);
			
			boolean result = false;
			try {
	            if(param != null && isOwnPage()) {
	            	JSONObject ptObject = new JSONObject(param);
	    			String nativeAction = ptObject.getString("cmd");
	    			Object nativeParam = ptObject.opt("params");
	    			
	    			if(nativeAction != null) {
	    				JSONObject nativeParamObject = null;
	    				if(nativeParam instanceof JSONObject) {
	    					nativeParamObject = (JSONObject) nativeParam;
	    				} else {
	    					nativeParamObject = new JSONObject();
	    				}
	    				
	    				result = runJsClientAction(baseActivity, nativeAction, nativeParamObject);
	    			}
	            }
			} catch (JSONException e) {
				CommonUtils.logException(e);
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
			
			return String.format("{\"resultCode\":\"%s\"}", result ? "Success" : "NotSupport");
		}
		
	}
}
