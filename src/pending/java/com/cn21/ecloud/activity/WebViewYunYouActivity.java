/*
 * Web page activity that shares either data the page supplies through the setShareOptions JS
 * command or a default built from the current URL. The page's data stays in shareData until
 * onDestroy recycles its thumbnail; while it is absent, getShareData builds a fresh default on
 * each call. Shares go to WeChat or Yixin through their helpers, or through ShareHelper, which
 * receives forwarded activity results and new intents once it exists. WeChat and Yixin results
 * arrive as local broadcasts, registered in onViewsReady and unregistered in onDestroy.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.PopupWindow;

import cn.com.chinatelecom.account.lib.utils.Logger;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.api.WeixinShareHelper;
import com.cn21.ecloud.api.YixinShareHelper;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;
import com.tencent.mm.sdk.platformtools.Util;

import org.json.JSONObject;

/**
 * 网页活动页面，分享数据可由js设置
 */

public class WebViewYunYouActivity extends WebViewOrderActivity {
    /**
     * Created in onCreate on the main thread; runJsAction posts to it, so no JS command may be
     * handled before onCreate.
     */
    private Handler mHandler;           //主线程handler
	
	//记录当前待分享给第三方应用或创建分享链接的数据
	ShareData shareData = null;
	String lastUrl = null;
	ShareHelper shareHelper = null;						//用来分享给第三方应用
	PopupWindow shareMenuWindow;							//分享给第三方应用的选项菜单窗口
	
	//处理分享结果的广播接收器
	private BroadcastReceiver shareResultReceiver = new ShareResultReceiver2(this);
	
	//标题栏分享按钮及分享选项菜单的点击监听
	private DebouncedClickListener adClickListener = new YunYouBackClickListener(this);
	private DebouncedClickListener shareOptionsListener = new YunYouShareOptionClickListener(this);
	 
	//分享数据
	class ShareData {
		public Bitmap thumbnail;					//分享缩略图（分享给第三方应用时用）
		public String iconUrl;						//分享图标URL
		public String title;
		public String content;
		public String shareUrl;
		public String taskId;						//任务id
		public String shareSource;					//分享来源
	}
	
	/**
	 * 分享到微信
	 */
    final void shareToWeixin(boolean shareToTimeline) {
		WeixinShareHelper weixinShareHelper = new WeixinShareHelper();
		if(!weixinShareHelper.isWXAppInstalled()) {
			CommonUtils.showToast(this, "未安装微信");
		} else {
			ShareData data = this.getShareData();
			byte[] thumbData = null;
			if(data.thumbnail != null) {
				thumbData = Util.bmpToByteArray(data.thumbnail, false);
			}
			weixinShareHelper.share(this, data.shareUrl, thumbData,
					data.title, data.content, shareToTimeline);		
		}
	}
	
	/**
	 * 分享到易信
	 */
    final void shareToYixin(boolean shareToTimeline) {
		YixinShareHelper yixinHelper = new YixinShareHelper();
		if(!yixinHelper.isYXAppInstalled()) {
			CommonUtils.showToast(this, "未安装易信");
		} else {
			ShareData data = this.getShareData();
			byte[] thumbData = null;
			if(data.thumbnail != null) {
				thumbData = Util.bmpToByteArray(data.thumbnail, false);
			}
			yixinHelper.share(this, data.shareUrl, thumbData, data.title,
					data.content, shareToTimeline);
		}
	}
	
	/**
	 * 释放待分享的数据
	 */
    final void releaseShareData() {
		// Recycling frees the bitmap's pixels, so the thumbnail must not be used afterwards;
		// clearing the field makes later getShareData calls fall back to a new default.
		if(this.shareData != null) {
			if(shareData.thumbnail != null) {
				shareData.thumbnail.recycle();
				shareData.thumbnail = null;
			}
			shareData = null;
		}
	}
	
	/**
	 * 展示分享到第三方应用的选项菜单
	 */
    final void showShareOptionsMenu() {
		View view = this.getLayoutInflater().inflate(R.layout.share_options_menu, null);
		//分享到微信
		view.findViewById(R.id.wx).setOnClickListener(this.shareOptionsListener);
		//分享到微信朋友圈
		view.findViewById(R.id.wx_tl).setOnClickListener(this.shareOptionsListener);
		//分享到易信
		view.findViewById(R.id.yx).setOnClickListener(this.shareOptionsListener);
		//分享到易信朋友圈
		view.findViewById(R.id.yx_tl).setOnClickListener(this.shareOptionsListener);
		//分享到新浪微博
		View sinashareView = view.findViewById(R.id.sina_weibo);
		// The Weibo option is shown only when AppConfig.enableStatistics is on, though its
		// listener is attached either way.
		sinashareView.setVisibility(AppConfig.enableStatistics ? View.VISIBLE : View.GONE);
        sinashareView.setOnClickListener(this.shareOptionsListener);
		
		final PopupWindow window = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
		// On older Android versions a PopupWindow closes on an outside touch or the back key only
		// when it has a background, and an empty ColorDrawable provides one without drawing
		// anything.
		window.setBackgroundDrawable(new ColorDrawable());
		
		// Shifts the menu left by its own width, then right by the corner-edge size and half the
		// button width; e.g. a 300 px menu, a 20 px edge and an 80 px button give -300 + 20 + 40 =
		// -260.
		int offsetX = -this.getResources().getDimensionPixelSize(R.dimen.share_options_menu_width)
					+ this.getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge)
					+ this.titleBar.rightButton.getWidth() / 2;
		
		window.showAsDropDown(this.titleBar.rightButton, offsetX, 0);
		this.shareMenuWindow = window;
	}
	
	/**
	 * 通过分享助手分享
	 */
    final void shareWithHelper() {
		// Created on first use and then reused; until then, onActivityResult and onNewIntent have
		// nothing to forward to.
		if(shareHelper == null) {
			shareHelper = new ShareHelper(this);
		}
		ShareData data = this.getShareData();
		shareHelper.share(data.shareUrl, data.thumbnail, data.title, data.content);
	}
	
	/**
	 * 获取当前页面地址，取不到时使用加载地址
	 */
	private String getCurrentUrl() {
		String url = null;
		// Falls back to loadUrl when the WebView is missing or has no URL yet.
		if(webView != null) {
			url = webView.getUrl();
		}
		
		if(TextUtils.isEmpty(url)) {
			url = this.loadUrl;
		}
		
		return url;
	}
	
	/**
	 * 获取分享数据，js未设置时使用默认分享数据
	 */
	private ShareData getShareData() {
		// Page-supplied data wins; a default built below is not stored, so each call decodes a new
		// icon bitmap.
		if(shareData != null) {
			return shareData;
		}
		
		return createDefaultShareData();
	}
	
	/**
	 * 创建默认的分享数据
	 */
	private ShareData createDefaultShareData() {
		ShareData data = new ShareData();
		data.shareSource = "default";
		data.title = "天翼云盘";
		data.content = "我在天翼云盘看到一个好玩的活动......";
		data.thumbnail = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
		data.shareUrl = getCurrentUrl();
		// Strips the sessionKey parameter before sharing, e.g. p?a=1&sessionKey=x becomes p?a=1.
		data.shareUrl = removeQueryParam(data.shareUrl, "sessionKey=");
		
		return data;
	}
	
	/**
	 * 移除url中的指定参数及其值
	 */
	private String removeQueryParam(String url, String key) {
		// Only the first occurrence of key is removed; the key includes its '=', and the value
		// runs to the next '&' or to the end of the URL.
		if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key) && url.contains(key)) {
			int startIndex = url.indexOf(key);
			String str1 = url.substring(0, startIndex);

			int andIndex = url.indexOf("&", startIndex);
			if(andIndex < 0) {
				andIndex = url.length();
			}
			
			String str2 = url.substring(andIndex,url.length());
			
			String newUrl = "";
			// str1 ends just before the key, and str2 is empty or starts with '&'. For example,
			// p?a=1&sessionKey=x&b=2 gives str1 p?a=1& and str2 &b=2, which are joined with one
			// '&' dropped into p?a=1&b=2; likewise p?sessionKey=x gives p.
			if(str1.endsWith("?") && TextUtils.isEmpty(str2)) {
				newUrl = str1.substring(0, str1.length()-1);
			} else if(str1.endsWith("?") && str2.startsWith("&")) {
				newUrl = str1 + str2.substring(1, str2.length());
			} else if(str1.endsWith("&") && TextUtils.isEmpty(str2)) {
				newUrl = str1.substring(0, str1.length()-1);
			} else if(str1.endsWith("&") && str2.startsWith("&")) {
				newUrl = str1 + str2.substring(1, str2.length());
			}
			
			return newUrl;
		} else {
			return url;
		}
	}

    @Override
    protected void onWebViewReady(WebView webView) {
        webView.setWebViewClient(new YunYouWebViewClient(this));
    }

    @Override
    protected boolean runJsAction(String method, JSONObject obj) {
        boolean run = true;
    	// Commands the base class handles return true at once; only setShareOptions is handled
    	// here, and any other command returns false.
    	if(!super.runJsAction(method, obj)){
        	Logger.d("WebViewYunYouActivity", "runJsClientAction cmd: " + method);
        	if("setShareOptions".equals(method)) {
        		try {
        			//解析json数据，将分享信息至于待分享区
        			ShareData data = new ShareData();
        			// optString yields an empty string for a missing key, so absent fields become
        			// empty rather than null.
        			data.title = obj.optString("title");					            //分享标题
        			data.content = obj.optString("description");				        //分享内容
        			data.shareUrl = obj.optString("shareUrl");					        //分享链接
        			data.iconUrl = obj.optString("thumbUrl");						    //分享缩率图地址
        			
        			//设置默认图标
        			data.thumbnail = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
        			// The posted ShareIconLoader runs later on mHandler's thread and holds the
        			// same data object that is stored in shareData below.
        			mHandler.post(new ShareIconLoader(this,data));
        			data.taskId = obj.optString("taskId");							    //任务Id

                    shareData = data;
                }catch(Exception e) {
                	// Any exception while building the share data is logged and reported to the
                	// caller as not handled.
                	CommonUtils.logException(e);
                	run = false;
                }
        	}else{
        		//未处理的命令
        		run = false;
        	}
        }
    	
    	return run;
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.webview_layout, null);
    }

    @Override
    protected void onViewsReady() {
        //初始化标题栏
    	if(titleBar != null) {
	    	//初始化标题栏右侧按钮
	    	titleBar.rightLayout.setVisibility(View.VISIBLE);
	    	titleBar.rightButton.setImageResource(R.drawable.file_share_ad_selector);
	    	titleBar.rightButton.setOnClickListener(adClickListener);		
    	}
        
		//注册分享到第三方应用结果接收器       
        IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cn21.ecloud.ACTION_WX_RESULT");
		intentFilter.addAction("com.cn21.ecloud.ACTION_YX_RESULT");
		// LocalBroadcastManager delivers only broadcasts sent inside this app through the same
		// manager; the receiver is unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(shareResultReceiver, intentFilter);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (this.shareHelper != null) {
			this.shareHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mHandler = new Handler();
	}
    
    @Override
	public void onDestroy() {
		//反注册分享到第三方应用结果接收器
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(this.shareResultReceiver);
		// Runs before super.onDestroy, after the result receiver is unregistered, so no later
		// broadcast reaches share data whose bitmap is recycled.
		this.releaseShareData();
		super.onDestroy();
	}
	
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(this.shareHelper != null) {
			this.shareHelper.handleNewIntent(intent);
		}
	}
}
