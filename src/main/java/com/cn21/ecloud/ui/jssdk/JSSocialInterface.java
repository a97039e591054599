/*
 * Adds WeChat features that page scripts can call on top of the share base: launching a mini
 * program, sharing a mini program card, and preparing a page share for the host's own menu. Each
 * bridge method receives a JSONObject from the page and answers through the CompletionHandler with
 * a JSON string whose msg field names the call. Image work is moved to the main thread and done
 * with Glide; the result is then either passed to MiniProgramShare or posted on EventBus for the
 * activity to show its menu. The constructor registers this object with EventBus and appends the
 * exposed method names to the caller's list.
 */
package com.cn21.ecloud.ui.jssdk;

import com.cn21.base.util.common.Logger2;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.logic.share.MiniProgramShare;
import com.cn21.okjsbridge.CompletionHandler;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;


import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class JSSocialInterface extends JSShareBaseInterface {

    private static final String TAG = "JSSocialInterface";

    /**
     * Changes the caller's shareList by appending three method names; a null list is skipped.
     */
    public JSSocialInterface(BaseActivity context, List<String> shareList) {
        super(context);
        this.context = context;
        EventBus.getDefault().register(this);
        mHandler = new Handler();

        if (shareList != null) {
            shareList.add("launchMiniProgram");
            shareList.add("shareMiniProgramMessage");
            shareList.add("shareAppMessage");
        }
    }

    @JavascriptInterface
    public void launchMiniProgram(Object object, final CompletionHandler<String> handler) {
        Logger2.debug(TAG, "launchMiniProgram");
        JSONObject jsonObject = (JSONObject) object;
        final JSONObject finalJson = new JSONObject();
        try {
            // Falls back to the built-in app id when appId is absent or empty.
            String appId = jsonObject.optString("appId");
            if (TextUtils.isEmpty(appId))
                appId = "YOUR_WECHAT_APP_ID"; // 未传appId时使用默认appId

            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

            //传入用户名
            req.userName = jsonObject.getString("userName");
            //传入路径
            req.path = jsonObject.getString("path");
            //正式版：0，测试版：1，体验版：2
            req.miniprogramType = jsonObject.getInt("miniprogramType");

            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the block above threw, so the page always receives the success
        // message.
        try {
            finalJson.put("msg", "Social.launchMiniProgram:success");
            handler.complete(finalJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载分享图标后通知页面显示分享菜单
     */
    @JavascriptInterface
    public void shareAppMessage(Object object, final CompletionHandler<String> handler) {
        // Hides the host's share menu first with the "hideShareMenu" tag; it is shown again
        // through "ShowshareAppMessageMenu" once the icon step ends.
        EventBus.getDefault().post(new Boolean(false), "hideShareMenu");
        JSONObject jsonObject = (JSONObject) object;
        final JSONObject finalJson = new JSONObject();
        final WebViewYunYouActivity.ShareInfo2 shareInfo = new WebViewYunYouActivity.ShareInfo2();
        // A missing key stops filling at that point and skips the msg put, so the page then
        // receives "{}". toClient is read only to require that it is present.
        try {
            shareInfo.title = jsonObject.getString("title");
            shareInfo.flag = jsonObject.getString("type");
            shareInfo.content = jsonObject.getString("desc");
            shareInfo.shareUrl = jsonObject.getString("link");
            shareInfo.linkUrl = jsonObject.getString("dataUrl");
            jsonObject.getString("toClient");
            shareInfo.iconUrl = jsonObject.getString("imgUrl");

            finalJson.put("msg", "Social.shareAppMessage:success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try block so a payload that failed to parse still carries an icon.
        shareInfo.icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);

        // Glide requests have to be started on the main thread, so the load is posted to the main
        // looper.
        Handler cachHandler = new Handler(Looper.getMainLooper());
        cachHandler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is loaded once the activity is finishing.
                if (context != null && !context.isFinishing()) {
                    BitmapTypeRequest<String> requestBuilder =
                            Glide.with(context)
                                    .load(shareInfo.iconUrl)
                                    .asBitmap();
                    requestBuilder.override(200, 200);
                    requestBuilder.into(new SimpleTarget<Bitmap>(AppConstants.screenWidth / 4, AppConstants.screenWidth / 4) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            // Success and failure both post the same event and complete the call;
                            // on failure the event carries the bundled icon.
                            if (bitmap != null) {
                                shareInfo.icon = Bitmap.createBitmap(bitmap);
                                EventBus.getDefault().post(shareInfo, "ShowshareAppMessageMenu");
                                handler.complete(finalJson.toString());
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            EventBus.getDefault().post(shareInfo, "ShowshareAppMessageMenu");
                            handler.complete(finalJson.toString());
                        }
                    });


                }
            }
        });

    }

    /**
     * Only miniprogramType is required here; the other fields fall back to "" through optString.
     * The reply is sent only after the image step finishes.
     */
    @JavascriptInterface
    public void shareMiniProgramMessage(Object object, final CompletionHandler<String> handler) {
        Logger2.debug(TAG, "shareMiniProgramMessage");
        JSONObject jsonObject = (JSONObject) object;
        final JSONObject finalJson = new JSONObject();

        try {
            String appId = jsonObject.optString("appId");
            // Same default app id rule as launchMiniProgram.
            if (TextUtils.isEmpty(appId))
                appId = "YOUR_WECHAT_APP_ID"; // 未传appId时使用默认appId

            final IWXAPI api = WXAPIFactory.createWXAPI(context, appId);

            //传入路径
            final String path = jsonObject.optString("path");
            //正式版：0，测试版：1，体验版：2
            final int miniprogramType = jsonObject.getInt("miniprogramType");

            //传入用户名
            final String userName = jsonObject.optString("userName");
            final String title = jsonObject.optString("title");
            final String desc = jsonObject.optString("desc");
            final String imgUrl = jsonObject.optString("imgUrl");
            final String webpageUrl = jsonObject.optString("webpageUrl");

            final MiniProgramShare miniProgramShare = new MiniProgramShare(context);
            // The Glide request is built and started on the UI thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BitmapTypeRequest<String> requestBuilder = Glide.with(context).
                            load(imgUrl).asBitmap();
                    requestBuilder.override(200, 200);
                    requestBuilder.dontAnimate();
                    // RESULT caches the resized 200 by 200 px image on disk rather than the full
                    // source.
                    requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    requestBuilder.error(R.drawable.album_error_photo);

                    requestBuilder.into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed load still shares the card, using the bundled icon, and
                            // still reports success.
                            miniProgramShare.shareMiniProgram(api, title, desc, webpageUrl, miniprogramType, userName, path,
                                    BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
                            try {
                                finalJson.put("msg", "Social.shareMiniProgramMessage:success");
                                handler.complete(finalJson.toString());
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap namecardBitmap;
                                    // A recycled bitmap can no longer be drawn or encoded, so the
                                    // bundled icon takes its place.
                                    if (bitmap.isRecycled()) {
                                        namecardBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
                                    } else {
                                        namecardBitmap = bitmap;
                                    }
                                    miniProgramShare.shareMiniProgram(api, title, desc, webpageUrl, miniprogramType, userName, path,namecardBitmap);

                                    try {
                                        finalJson.put("msg", "Social.shareMiniProgramMessage:success");
                                        handler.complete(finalJson.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
