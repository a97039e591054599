/*
 * Builds a popup menu of share targets from a list of channel names and, when the user taps a row,
 * shares a page described by a JSON object to WeChat or Yixin as a friend message or a timeline
 * post. initPopupWindow must run first: it stores the JSON in the shared jsonObject field and
 * keeps the popup, so the click listener can close it and pass that JSON on. Each share path
 * checks that the target app is installed, turns the JSON into a SharedInfo through
 * createDefaultSharedInfo, converts its icon to bytes and hands everything to the platform helper.
 * Icon downloads go through Glide, posted on the handler made in the constructor.
 */
package com.cn21.ecloud.ui.jssdk;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.YixinShareHelper;
import com.cn21.ecloud.business.share.WeChatHelper;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.utils.ToastUtils;


import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为web提供统一调用分享的接口
 */
public class JSShareBaseInterface  {
    /**
     * Set by initPopupWindow and read by the no-argument share methods when a row is tapped; it is
     * null until the menu has been shown once.
     */
    JSONObject jsonObject;
    /**
     * Kept only so the click listener can close the menu; each initPopupWindow call replaces it.
     */
    PopupWindow popupWindow;
    BaseActivity context;
    Handler mHandler;

    public JSShareBaseInterface(BaseActivity context) {
        this.context = context;
        // Bound to the looper of the thread that builds this object; createDefaultSharedInfo posts
        // its Glide request through it.
        mHandler = new Handler();
    }



    /**
     * One listener serves every row. It closes the popup first, then dispatches on the view id; an
     * id with no branch here, such as the Weibo row, only closes the menu.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            // A JSONException from a missing field, or any helper failure, is printed and
            // swallowed, so a bad payload closes the menu and shares nothing.
            try {
                if (view.getId() == R.id.wx) {
                    shareToWX();
                } else if (view.getId() == R.id.wx_tl) {
                    shareToWXTl();
                } else if (view.getId() == R.id.yx) {
                    shareToYX();
                } else if (view.getId() == R.id.yx_tl) {
                    shareToYXTl();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private void shareToWX() throws JSONException {
        shareToWX(jsonObject, false);
    }

    private void shareToWXTl() throws JSONException {
        shareToWX(jsonObject, true);
    }

    private void shareToYX() throws JSONException {
        shareToYX(jsonObject, false);
    }

    private void shareToYXTl() throws JSONException {
        shareToYX(jsonObject, true);
    }

    private void shareToSinaWeibo() throws JSONException {
    }

    /**
     * Plain holder filled by createDefaultSharedInfo; type and taskId are not set anywhere in this
     * class.
     */
    public class SharedInfo {
        public String title;
        public String content;
        public Bitmap icon;
        public String shareUrl;
        public String iconUrl;
        public String type;
        public String taskId;
        public String flag;
    }

    /**
     * Reads title, desc, imgUrl and link with getString, so an absent key throws JSONException
     * before any helper is called; flag is always "default".
     */
    protected SharedInfo createDefaultSharedInfo(JSONObject jsonObject) throws JSONException {
        final SharedInfo info = new SharedInfo();
        info.flag = "default";
        info.title = jsonObject.getString("title");
        info.content = jsonObject.getString("desc");

        info.iconUrl = jsonObject.getString("imgUrl");
        // The bundled app icon is the starting value and stays in place until the download below
        // finishes, so code reading info.icon straight after this method returns sees this bitmap.
        info.icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);

        // Posting defers the Glide call, so this method returns before the download has even
        // started.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(ApplicationEx.app)
                        .load(info.iconUrl)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(AppConstants.screenWidth / 4, AppConstants.screenWidth / 4) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                // A null result leaves the bundled icon in place.
                                if (bitmap != null) {
                                    info.icon = Bitmap.createBitmap(bitmap);
                                }
                            }
                        });
            }
        });
        
        info.shareUrl = jsonObject.getString("link");
        return info;
    }

    /**
     * Shows only the rows whose channel appears in shareMenuList: "wechat" enables the friend and
     * timeline rows, "yixin" the same pair for Yixin, "sina" the Weibo row. For example ["wechat"]
     * leaves two visible rows and hides the rest.
     */
    protected void initPopupWindow(List<String> shareMenuList, JSONObject jsonObject) throws JSONException {
        View popupView = context.getLayoutInflater().inflate(R.layout.share_options_menu, null);
        // Stored before the menu is shown so the click listener shares this payload.
        this.jsonObject = jsonObject;
        if (shareMenuList.contains("wechat")) {
            popupView.findViewById(R.id.wx).setOnClickListener(onClickListener);
            popupView.findViewById(R.id.wx_tl).setOnClickListener(onClickListener);
            popupView.findViewById(R.id.wx_tl).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.wx).setVisibility(View.VISIBLE);
        } else {
            popupView.findViewById(R.id.wx).setVisibility(View.GONE);
            popupView.findViewById(R.id.wx_tl).setVisibility(View.GONE);
        }

        if (shareMenuList.contains("yixin")) {
            popupView.findViewById(R.id.yx).setOnClickListener(onClickListener);
            popupView.findViewById(R.id.yx_tl).setOnClickListener(onClickListener);
            popupView.findViewById(R.id.yx).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.yx_tl).setVisibility(View.VISIBLE);
        } else {
            popupView.findViewById(R.id.yx).setVisibility(View.GONE);
            popupView.findViewById(R.id.yx_tl).setVisibility(View.GONE);
        }

        View weiboView = popupView.findViewById(R.id.sina_weibo);
        if (shareMenuList.contains("sina")) {
            // Weibo appears only when the list names it and AppConfig.sinaWeiboEnabled is true.
            weiboView.setVisibility(AppConfig.sinaWeiboEnabled ? View.VISIBLE : View.GONE);
            weiboView.setOnClickListener(onClickListener);
        } else {
            weiboView.setVisibility(View.GONE);
        }

        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with a non-null background lets an outside tap or the back key close
        // the popup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        int Y = ToastUtils.dip2px(context, 45.0F);
        // Anchored to the top right of the decor view and pushed 45 dp down.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, 0, Y);
        this.popupWindow = popupWindow;
    }

    /**
     * 微信好友和朋友圈都通过这个接口来分享
     *
     * @param shareToCircleFriend 是否分享到朋友圈
     */
    protected void shareToWX(JSONObject jsonObject, boolean shareToCircleFriend) throws JSONException {
        // Stops with a toast when WeChat is not installed. Otherwise the icon, if any, is
        // converted to bytes; bytes stays null when there is no icon.
        WeChatHelper weChatHelper = new WeChatHelper();
        if (!weChatHelper.isInstalled()) {
            ToastUtils.showToast(context, "未安装微信");
            return;
        }
        SharedInfo info = createDefaultSharedInfo(jsonObject);
        byte[] bytes = null;
        if (info.icon != null) {
            Bitmap bitMap = info.icon;
            bytes = ToastUtils.bitmapToBytes(bitMap, false);
        }
        weChatHelper.share(context, info.shareUrl, bytes,
                info.title, info.content, shareToCircleFriend);
    }

    /**
     * Same flow as shareToWX with YixinShareHelper and its own install check; shareToCircleFriend
     * is true only when the call comes from the Yixin timeline row.
     */
    protected void shareToYX(JSONObject jsonObject, boolean shareToCircleFriend) throws JSONException {
        YixinShareHelper yiXinShare = new YixinShareHelper();

        if (!yiXinShare.isYXAppInstalled()) {
            ToastUtils.showToast(context, "未安装易信");
            return;
        }

        SharedInfo info = createDefaultSharedInfo(jsonObject);

        byte[] bytes = null;
        if (info.icon != null) {
            bytes = ToastUtils.bitmapToBytes(info.icon, false);
        }
        yiXinShare.share(context, info.shareUrl, bytes,
                info.title, info.content, shareToCircleFriend);
    }

    protected void shareToSinaWeibo(JSONObject jsonObject) throws JSONException {

    }
}
