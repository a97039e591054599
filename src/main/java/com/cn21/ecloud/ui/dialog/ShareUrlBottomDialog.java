/*
 * A bottom dialog that shares a web page to WeChat friends or Moments, or cancels. Callers supply
 * the content either as a ready ShareInfo2 through setShareInfo or as JSON through setShareJson.
 * The ShareInfo2 path shares at once with the icon it was given. The JSON path builds a
 * ShareInfo2, strips the session key from the URL and hands off to ImageLoadTask, so that share
 * goes out only after the icon loads. Each share tap also reports click events keyed by appId, and
 * the dialog closes after any item is tapped.
 */
package com.cn21.ecloud.ui.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.business.share.WeChatHelper;
import com.cn21.ecloud.netapi.request.rxjava.onekit.OneKitConfigHelper;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.base.util.common.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareUrlBottomDialog extends Dialog {

    @InjectView(R.id.menu_layout)
    protected View mMenuView;
    @InjectView(R.id.content_layout)
    protected View mContentView;
    @InjectView(R.id.tv_cancel)
    protected TextView cancelText;
    @InjectView(R.id.share_type_weixin)
    protected TextView shareTvWeixin;
    @InjectView(R.id.share_type_weixincircle)
    protected TextView shareTvWeixinMoment;
    /**
     * Left package-private because ImageLoadTask and BitmapLoadTarget read it to reach the
     * activity.
     */
    final BaseActivity activity;
    /**
     * If both are set, shareInfo wins, since shareToWeixin checks it first.
     */
    private JSONObject shareJson = null;
    private ShareInfo2 shareInfo = null;
    private String appId;

    public ShareUrlBottomDialog(BaseActivity activity, String appId) {
        super(activity, R.style.showDialogStyle);
        this.activity = activity;
        this.appId = appId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(activity, R.layout.share_url_bottom_menu_layout, null);
        // Injection has to come before setupClickListeners, because the listeners are attached to
        // the injected views.
        ButterKnife.inject(this, v);
        this.setContentView(v);
        setupClickListeners();

        Window w = this.getWindow();
        // Pins the window to the bottom edge at full screen width.
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = activity.getResources().getDisplayMetrics().widthPixels;
            v.measure(0, 0);

            lp.alpha = 1.0f;
            w.setAttributes(lp);
        }
    }

    /**
     * A null or empty value keeps the appId already held.
     */
    public void setAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            this.appId = appId;
        }
    }

    private void setupClickListeners() {
        Animation inLlytAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.blank_llyt_in);
        inLlytAnimation.setFillAfter(true);
        // All three views share one listener, which branches on the view ID.
        cancelText.setOnClickListener(clickListener);
        shareTvWeixin.setOnClickListener(clickListener);
        shareTvWeixinMoment.setOnClickListener(clickListener);
    }

    private NoMultiClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            // Share items run the share first and then dismiss. Cancel only dismisses.
            switch (v.getId()) {
                case R.id.tv_cancel:
                    dismiss();
                    break;
                case R.id.share_type_weixin:
                    shareToWeixin(false);
                    dismiss();
                    break;
                case R.id.share_type_weixincircle:
                    shareToWeixin(true);
                    dismiss();
                    break;
            }
        }
    };

    /**
     * A mutable holder for share content. The icon is optional, and BitmapLoadTarget fills it
     * after a JSON-driven load.
     */
    public static class ShareInfo2 {
        public String flag;
        public String title;
        public String content;
        public Bitmap icon;
        public String shareUrl;
        public String iconUrl;
        public String taskId;
        /**
         * Copies field by field. The icon Bitmap reference is shared, not duplicated. A null
         * source leaves every field unchanged.
         */
        public void copyFrom(WebViewYunYouActivity.ShareInfo2 other) {
            if (other != null) {
                this.flag = other.flag;
                this.title = other.title;
                this.content = other.content;
                this.icon = other.icon;
                this.shareUrl = other.shareUrl;
                this.iconUrl = other.iconUrl;
                this.taskId = other.taskId;
            }
        }

        @Override
        public String toString() {
            // Used only for the log line written when a share starts.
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
    }

    public void setShareJson(JSONObject shareJson) {
        this.shareJson = shareJson;
    }

    /**
     * Each call makes a fresh copy. A null info keeps any earlier shareInfo.
     */
    public void setShareInfo(WebViewYunYouActivity.ShareInfo2 info) {
        if (info != null) {
            this.shareInfo = new ShareInfo2();
            this.shareInfo.copyFrom(info);
        }
    }

    /**
     * 分享到微信
     */
    private void shareToWeixin(boolean moment) {
        // The branches run in order: WeChat missing shows a toast, then shareInfo, then shareJson.
        // If neither is set, nothing is shared, but the click statistics below are still reported.
        WeChatHelper helper = new WeChatHelper();
        if (!helper.isWeChatInstalled()) {
            ToastUtils.showToast(activity, "未安装微信");
        } else if (shareInfo != null) {
            Logger2.log("WebView", shareInfo.toString());
            byte[] imgData = null;
            Bitmap ico = shareInfo.icon;
            if (ico != null) {
                imgData = ToastUtils.bitmapToBytes(ico, false);
            }
            helper.shareWebPage(activity, shareInfo.shareUrl, imgData, shareInfo.title, shareInfo.content, moment);
            // Called right after shareWebPage returns, with no wait for any result from WeChat.
            if (shareListener != null) {
                shareListener.onShareFinished();
            }
        } else if (shareJson != null) {
            try {
                ShareInfo2 info = new ShareInfo2();
                info.flag = "default";
                // getString throws when "title", "discription" or "url" is absent. The catch below
                // logs it and no share happens.
                info.title = shareJson.getString("title");
                info.content = shareJson.getString("discription");
                info.shareUrl = shareJson.getString("url");
                // Drops the sessionKey parameter so it is not sent with the shared link.
                info.shareUrl = removeParam(info.shareUrl, "sessionKey=");
                // optString gives an empty string when "icon" is missing, and ImageLoadTask then
                // returns without sharing.
                info.iconUrl = shareJson.optString("icon");
                info.icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
                // The load is started on the UI thread, and the share itself waits for
                // BitmapLoadTarget's callback.
                activity.runOnUiThread(new ImageLoadTask(this, info, helper, moment));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.logException(e);
            }
        }
        // 分享点击数统计
        Map<String, String> attrMap = new HashMap<>();
        attrMap.put("appId", appId);
        if (moment) {
            ToastUtils.onEvent("h5app_menu_share_to_wx_timeline_click_total", OneKitConfigHelper.getReportParams(appId));
            ToastUtils.onEvent("h5_app_share_wechat_moments", attrMap);
        } else {
            ToastUtils.onEvent("h5app_menu_share_to_wx_click_total", OneKitConfigHelper.getReportParams(appId));
            ToastUtils.onEvent("h5_app_share_wechat_friends", attrMap);
        }
    }

    /**
     * Package-private so BitmapLoadTarget can notify it after a deferred share.
     */
    ShareFinishedListener shareListener = null;

    public void setShareListener(ShareFinishedListener listener) {
        shareListener = listener;
    }

    public interface ShareFinishedListener {
        public void onShareFinished();
    }

    /**
     * 去除参数
     *
     * @param url
     * @param params 需要去除的参数
     * @return 去除参数后的链接
     */
    private String removeParam(String url, String params) {
        // Null or empty input returns url unchanged. The match is a plain substring search, so
        // only the first occurrence is removed.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(params)) {
            if (!url.contains(params)) {  // 无需要去除的参数
                return url;
            }
            int paramsStart = url.indexOf(params);  // 参数开始的位置
            String phead = url.substring(0, paramsStart);
            String ptail;
            // Searching from paramsStart finds the '&' that ends this parameter's value.
            int paramsEnd = url.indexOf("&", paramsStart);//结束位置
            if (paramsEnd < 0) {
                // With no '&' after the parameter, the tail is empty.
                ptail = url.substring(url.length(), url.length());
            } else {
                ptail = url.substring(paramsEnd, url.length());
            }
            // Example: "p?sessionKey=k" becomes "p", "p?sessionKey=k&a=1" becomes "p?a=1",
            // "p?a=1&sessionKey=k" becomes "p?a=1", and "p?a=1&sessionKey=k&b=2" becomes
            // "p?a=1&b=2".
            if (phead.endsWith("?") && TextUtils.isEmpty(ptail)) {   // 参数在末尾 '?'
                url = phead.substring(0, phead.length() - 1);
            } else if (phead.endsWith("?") && ptail.startsWith("&")) {   // 参数在开头
                url = phead + ptail.substring(1, ptail.length());
            } else if (phead.endsWith("&") && TextUtils.isEmpty(ptail)) {
                url = phead.substring(0, phead.length() - 1); // 参数在末尾 '&'
            } else if (phead.endsWith("&") && ptail.startsWith("&")) {  // 参数在链接中间
                url = phead + ptail.substring(1, ptail.length());
            } else {
                // A match preceded by neither '?' nor '&' lands here, and the result is an empty
                // string.
                url = "";
            }
        }
        return url;
    }

}
