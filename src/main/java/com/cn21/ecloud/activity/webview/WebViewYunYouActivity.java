/*
 * Web view activity that adds a header share button and shares the current page to WeChat or
 * Yixin, either to a friend or to the timeline. The page supplies the share content through the
 * setShareOptions JS action or EventBus events, and the events are accepted only while the
 * activity is resumed. When no content was supplied, a default is built from the current URL with
 * its sessionKey parameter removed. Thumbnails load through the handler and Glide, and each page
 * start clears the stored share info. Result broadcasts are reported as tracking events that carry
 * the last chosen share type and any task id.
 */
package com.cn21.ecloud.activity.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.business.share.WeChatHelper;
import com.cn21.ecloud.logic.share.YiXinShare;
import com.cn21.base.util.common.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WebViewYunYouActivity extends WebViewOrderActivity {
    /**
     * The options menu last shown, or null. The Weibo choice and releaseResources dismiss it and
     * null it; other choices only dismiss it.
     */
    PopupWindow sharePopup;

    /**
     * Registered in onPreInit and unregistered in onDestroy; turns a WeChat or Yixin result
     * broadcast into a ShareActivity tracking event.
     */
    private BroadcastReceiver shareResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // A missing errCode reads as -1 and counts as failure; only 0 is success.
            int errCode = intent.getIntExtra("errCode", -1);
            Map<String, Object> shareParams = new HashMap();
            // shareType is the last option tapped, so it stays null if no option was chosen in
            // this activity.
            shareParams.put("shareType",shareType);
            if (action.equals("com.cn21.ecloud.ACTION_WX_RESULT")) {//微信
                // Only WeChat success shows a toast; Yixin success is tracked without one.
                if (errCode == 0) {
                    Toast.makeText(WebViewYunYouActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                    shareParams.put("result",1);
                } else {
                    shareParams.put("result",0);

                }
            } else if (action.equals("com.cn21.ecloud.ACTION_YX_RESULT")) {//易信
                if (errCode == 0) {
                    shareParams.put("result",1);
                } else {
                    shareParams.put("result",0);

                }
            }
            // Info from setShareOptions always has a non-null taskId, possibly empty. Default info
            // has none, so activityId is then left out.
            if(shareInfo!=null && shareInfo.taskId!=null){
                shareParams.put("activityId",shareInfo.taskId);
            }
            ToastUtils.trackEvent("ShareActivity", shareParams);
        }
    };

    private NoMultiClickListener shareButtonListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            showShareOptionsMenu();
        }
    };

    /**
     * Share payload built by the JS action or received through EventBus. Once stored in shareInfo,
     * its icon bitmap is recycled by clearShareInfo.
     */
    public static class ShareInfo2 {
        public String flag;
        public String title;

        @Override
        public String toString() {
            return "SharedInfo{" +
                    "flag='" + flag + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", icon=" + icon +
                    ", shareUrl='" + shareUrl + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", taskId='" + taskId + '\'' +
                    '}';
        }
        public String content;
        /**
         * Starts as the bundled app icon when set by setShareOptions and may later be replaced by
         * the loaded thumbnail.
         */
        public Bitmap icon;
        //url定义为h5页面中分享的链接对应的链接
        public String shareUrl;
        public String iconUrl;
        public String taskId;
        public String subtitle;
        public String linkUrl;
        public String imageUrl;
    }

    /**
     * Null means the page supplied no options, and getShareInfo then builds a fresh default. It is
     * set by the JS action and the EventBus subscribers, and cleared on page start and on destroy.
     */
    private ShareInfo2 shareInfo = null;

    /**
     * Built anew on each call and never stored in shareInfo, so clearShareInfo does not recycle
     * this icon.
     */
    private ShareInfo2 createDefaultShareInfo() {
        ShareInfo2 sharedInfo = new ShareInfo2();
        sharedInfo.flag = "default";
        sharedInfo.title = "天翼云盘";
        sharedInfo.content = "我在天翼云盘看到一个好玩的活动......";
        sharedInfo.icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);

        //分享默认链接的时候去掉session
        String currUrl = getCurrentUrl();
        sharedInfo.shareUrl = currUrl;
        sharedInfo.shareUrl = removeQueryParam(currUrl, "sessionKey=");
        return sharedInfo;
    }

    /**
     * Page-supplied info wins; otherwise each call returns a newly built default.
     */
    private ShareInfo2 getShareInfo() {
        Logger2.d("WebView", "createSharedInfo");

        if (shareInfo != null) {
            return shareInfo;
        }
        Logger2.d("WebView", "shareToWX");
        return createDefaultShareInfo();
    }

    /**
     * Stops with a toast before building any payload when WeChat is missing; shareToFriends is
     * true only for the timeline option.
     */
    private void shareToWeChat(boolean shareToFriends) {
        WeChatHelper wechat = new WeChatHelper();

        if (!wechat.isWXAppInstalled()) {
            ToastUtils.showToast(this, "未安装微信");
            return;
        }

        ShareInfo2 sharedInfo = getShareInfo();
        Logger2.d("WebView", String.valueOf(sharedInfo.toString()));


        byte[] iconBitmapBytes = null;
        // A null icon is passed on as null bytes rather than blocking the share.
        if (sharedInfo.icon != null) {
            iconBitmapBytes = ToastUtils.bitmapToBytes(sharedInfo.icon, false);
        }

        wechat.shareWebPage(this, sharedInfo.shareUrl, iconBitmapBytes, sharedInfo.title, sharedInfo.content, shareToFriends);
    }
    /**
     * Runs on every page start and on destroy. Recycling frees the bitmap's pixels at once, and
     * nulling icon stops later readers of this object from reaching a recycled bitmap.
     */
    final void clearShareInfo() {
        if (shareInfo != null) {
            if (shareInfo.icon != null) {
                shareInfo.icon.recycle();
                shareInfo.icon = null;
            }
            shareInfo = null;
        }
    }
    /**
     * Drops what the page holds past its life: the share menu and the icon loads still queued.
     */
    private void releaseResources() {
        if (sharePopup != null) {
            sharePopup.dismiss();
            sharePopup = null;
        }
        if (handler != null) {
            // A null token removes every pending callback, so no queued IconLoadTask starts Glide
            // after teardown.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Mirrors shareToWeChat, with the Yixin installation check and Yixin sender.
     */
    private void shareToYixin(boolean shareToFriends) {
        YiXinShare yiXinShare = new YiXinShare();

        if (!yiXinShare.isYXAppInstalled()) {
            ToastUtils.showToast(this, "未安装易信");
            return;
        }

        ShareInfo2 sharedInfo = getShareInfo();

        byte[] iconBitmapBytes = null;
        if (sharedInfo.icon != null) {
            iconBitmapBytes = ToastUtils.bitmapToBytes(sharedInfo.icon, false);
        }
        yiXinShare.shareWebPage(this, sharedInfo.shareUrl, iconBitmapBytes, sharedInfo.title, sharedInfo.content, shareToFriends);
    }

    /**
     * Prefers the view's live URL, which follows in-page navigation, and falls back to loadUrl
     * when there is no view or it has no URL yet.
     */
    private String getCurrentUrl() {
        String pageUrl = null;
        if (webView != null) {
            pageUrl = webView.getUrl();
        }
        return TextUtils.isEmpty(pageUrl) ? loadUrl : pageUrl;
    }

    /**
     * Inflates a new menu on each call and overwrites sharePopup with it.
     */
    private void showShareOptionsMenu() {
        View contentView = getLayoutInflater().inflate(R.layout.share_options_menu, null);
        contentView.findViewById(R.id.wx).setOnClickListener(shareOptionListener);
        contentView.findViewById(R.id.wx_tl).setOnClickListener(shareOptionListener);
        contentView.findViewById(R.id.yx).setOnClickListener(shareOptionListener);
        contentView.findViewById(R.id.yx_tl).setOnClickListener(shareOptionListener);
        View weiboButton = contentView.findViewById(R.id.sina_weibo);
        // The Weibo option is hidden when disabled in config but still gets the listener.
        weiboButton.setVisibility(AppConfig.sinaWeiboEnabled ? View.VISIBLE : View.GONE);
        weiboButton.setOnClickListener(shareOptionListener);
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable lets the focusable popup close when the user touches outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The offset is measured from the button's left edge. Example: menu width 300, corner edge
        // 20 and button width 60 give -300 + 20 + 30 = -250.
        int xOffset = -getResources().getDimensionPixelSize(R.dimen.share_options_menu_width) + getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge) + (header.rightImage.getWidth() / 2);
        popupWindow.showAsDropDown(header.rightImage, xOffset, 0);
        sharePopup = popupWindow;
    }

    /**
     * Set just before sharing and read later by the result receiver when it builds the tracking
     * event.
     */
    private String shareType = null;

    private NoMultiClickListener shareOptionListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            switch (v.getId()) {
                case R.id.wx:
                    shareType = "WechatShare";
                    shareToWeChat(false);
                    break;
                case R.id.wx_tl:
                    shareType = "WechatTLShare";
                    shareToWeChat(true);
                    break;
                case R.id.yx:
                    shareType = "YixinShare";
                    shareToYixin(false);
                    break;
                case R.id.yx_tl:
                    shareType = "YixinTLShare";
                    shareToYixin(true);
                    break;
                // Weibo only closes the menu and records its type; no share is started.
                case R.id.sina_weibo: {
                    if (sharePopup != null) {
                        sharePopup.dismiss();
                        sharePopup = null;
                    }
                    shareType = "SinaWeibo";
                    doNothing();
                    break;
                }

                default:
                    break;
            }
            // Runs after every option; the reference is left set, unlike the Weibo branch.
            if (sharePopup != null) {
                sharePopup.dismiss();
            }
        }
    };

    @Override
    protected void onPreInit() {

        if (header != null) {
            header.rightLayout.setVisibility(View.VISIBLE);
            header.rightImage.setImageResource(R.drawable.file_share_ad_selector);
            header.rightImage.setOnClickListener(shareButtonListener);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cn21.ecloud.ACTION_WX_RESULT");
        filter.addAction("com.cn21.ecloud.ACTION_YX_RESULT");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareResultReceiver, filter);
    }

    /**
     * Created in onCreate; runs posted icon loads and is cleared in releaseResources.
     */
    private Handler handler;

    @Subscriber(tag = "jsShareInfo")
    public void getJsShareInfo(ShareInfo2 shareInfo) {
        Logger2.d("WebView", "getJsShareInfo");
        // Events that arrive while paused are dropped, not queued.
        if(isResumed==false){
            return;
        }
        this.shareInfo = shareInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; this enables the tagged subscriber methods below.
        EventBus.getDefault().register(this);
        handler = new Handler();
        Intent intent = getIntent();
        if (intent != null) {
            // Forwards all extras of the launching intent in a push-click broadcast.
            if (intent.getBooleanExtra("fromPush",false)){
                Intent pushClickIntent = new Intent("ecloud.ACTION_PUSH_MSG_CLICK");
                if (null != intent.getExtras()){
                    pushClickIntent.putExtras(intent.getExtras());
                }
                sendBroadcast(pushClickIntent);
            }
            if (intent.getBooleanExtra("open_app_from_notification",false)) {
                Map map = new HashMap<String,String>();
                map.put("id",intent.getStringExtra("notification_id"));
                // Only the alternate notification type is tracked; other notification opens build
                // the map and send nothing.
                if ("notification_type_alternate_noti".equals(intent.getStringExtra("open_app_from_notification_type"))) {
                    map.put("type",intent.getIntExtra("alternateNotiType",-1));
                    ToastUtils.trackEvent("alternateNoti",map);
                }
            }
            if (intent.getBooleanExtra("open_app_from_h5_external",false)) {
                Map map = new HashMap<String,String>();
                map.put("from",intent.getStringExtra("h5_external_from"));
                // Reads as -1 when the extra is absent.
                map.put("type",intent.getIntExtra("h5_external_type",-1));
                ToastUtils.trackEvent("openAppFromExternal",map);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both event sources are unregistered before teardown, so no result or share event lands
        // during cleanup. The icon is then recycled and queued loads are cancelled, and the web
        // view is detached from its parent before it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shareResultReceiver);
        EventBus.getDefault().unregister(this);
        clearShareInfo();
        releaseResources();
        super.onDestroy();
        if (webViewParent != null && webView != null) {
            webViewParent.removeView(webView);
            webView.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }
    /**
     * Gates all three EventBus subscribers; it is true only between onResume and onPause.
     */
    private boolean isResumed=false;
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Subscriber(tag = "hideShareMenu")
    public void showHideMenuIcon(Boolean showHideIcon) {
        if (isResumed==false) {
            return;
        }
        if (header!=null) {
             header.rightLayout.setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "showShareMenu")
    public void showShareMenu(ShareInfo2 shareInfo) {
        if (isResumed==false) {
            return;
        }
        if (header!=null) {
            header.rightLayout.setVisibility(View.VISIBLE);
        }
        Logger2.d("WebView", "showShareMenu");
        this.shareInfo = shareInfo;
        Logger2.d("WebViewxx", shareInfo.toString());
    }

    @SuppressWarnings("unused")
    @Subscriber(tag = "ShowshareAppMessageMenu")
    public void showSharePopupWindow(ShareInfo2 shareInfo) {
        if (isResumed==false) {
            return;
        }
        if (header!=null) {
            header.rightLayout.setVisibility(View.VISIBLE);
        }
        this.shareInfo = shareInfo;
        showShareOptionsMenu();
    }

    /**
     * Removes the first occurrence of p up to the next '&'. The url is returned unchanged when
     * either argument is empty or p is absent. Example: a?sessionKey=x gives a.
     */
    private String removeQueryParam(String url, String p) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(p)) {
            String newUrl = url;
            if (url.contains(p)) {
                int paramStartIndex = url.indexOf(p);
                // The search starts at the match, so it finds the '&' that ends this parameter; -1
                // means it was the last one and postStr is empty.
                int nextParamStartIndex = url.indexOf("&", paramStartIndex);
                String preStr = url.substring(0, paramStartIndex);
                String postStr = url.substring(nextParamStartIndex < 0 ? url.length() : nextParamStartIndex, url.length());
                if (preStr.endsWith("?") && TextUtils.isEmpty(postStr)) {
                    newUrl = preStr.substring(0, preStr.length() - 1);
                } else if (preStr.endsWith("?") && postStr.startsWith("&")) {
                    newUrl = preStr + postStr.substring(1, postStr.length());
                } else if (preStr.endsWith("&") && TextUtils.isEmpty((postStr))) {
                    newUrl = preStr.substring(0, preStr.length() - 1);
                } else if (preStr.endsWith("&") && postStr.startsWith("&")) {
                    newUrl = preStr + postStr.substring(1, postStr.length());
                } else {
                    newUrl = "";
                }
            }
            return newUrl;
        }
        return url;
    }

    @Override
    protected boolean handleJsAction(String action, JSONObject params) {
        if (super.handleJsAction(action, params)) {
            return true;
        }

        Logger2.d("WebViewYunYouActivity", "runJsClientAction cmd: " + action);

        if ("setShareOptions".equals(action)) {
            try {
                ShareInfo2 sharedInfo = new ShareInfo2();
                // optString returns an empty string for missing keys, so these fields are never
                // null.
                sharedInfo.title = params.optString("title");
                sharedInfo.content = params.optString("description");
                sharedInfo.shareUrl = params.optString("shareUrl");
                sharedInfo.iconUrl = params.optString("thumbUrl");
                // The bundled icon is used until the thumbnail arrives.
                sharedInfo.icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                // The post defers the Glide call, and this info is stored just below, so the
                // target's later write lands on the stored object.
                handler.post(new IconLoadTask(this, sharedInfo));
                sharedInfo.taskId = params.optString("taskId");
                shareInfo = sharedInfo;

                return true;
            } catch (Exception e) {
                ToastUtils.logException(e);
            }
            return false;
        }

        return false;
    }

    @Override
    protected void onWebViewReady(final WebView webView) {
        // Each page start then clears the stored share info.
        webView.setWebViewClient(new ShareWebViewClient(this));
    }

    private void doNothing() {
    }
}
