/*
 * Implements an enter-screen ad view that hosts a centered content view, starts hidden, and lets
 * an AdController report results through AdEnterScreenListener, which passes them on to the app's
 * AdViewListener. The first response decides success or failure and, with autoShow, shows the ad;
 * a response marked as coming from the web also starts one web-only reload. When a waiting
 * duration is set, attaching to a window starts a daemon Timer. The loaded flag and
 * advanceResponse are shared with AdEnterScreenHandler, which on message 32 reports a failure if
 * nothing has loaded yet.
 */
package com.cyrovio.ads.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.cyrovio.ads.listener.AdEventListener;
import com.cyrovio.ads.listener.AdViewListener;
import com.cyrovio.ads.log.LogUtil;
import com.cyrovio.ads.manage.AdController;

import java.util.Timer;

public class AdEnterScreen extends AdBaseView {
    AdViewListener listener = null;
    private Animation animation = null;
    /**
     * Guards loaded, which AdEnterScreenHandler reads while the ad listener writes it.
     */
    private Object lock = new Object();
    private boolean loaded = false;
    /**
     * Set once the first response, or a handled message 32 with a listener present, has been
     * reported; later responses then skip the listener and show.
     */
    boolean advanceResponse = false;
    private Context context;
    /**
     * Milliseconds for the timer started on attach; 0 disables both the timer and the dropping of
     * -10 results.
     */
    private int waitingDuration = 0;
    Handler handler = new AdEnterScreenHandler(this);
    /**
     * Ensures the web-only reload in loadLatest starts at most once per view.
     */
    private boolean hasFromWeb;

    public AdEnterScreen(Context context, String spaceId) {
        this(context, spaceId, true);
    }

    /**
     * @param context  应用的activity
     * @param spaceId  广告空间ID
     * @param autoShow 是否自动显示
     */
    public AdEnterScreen(Context context, String spaceId, boolean autoShow) {
        super(context);
        this.spaceId = spaceId;
        this.autoShow = autoShow;
        this.context = context;
        // Construction from code passes no attributes, so closeable defaults to true and the tag
        // to hidden.
        initView(context, null);
    }

    public AdEnterScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    public AdEnterScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        boolean closeable = true;
        boolean tagVisible = false;
        if (attrs != null) {
            // Attributes are read without a namespace, so they must be written unprefixed in the
            // layout XML; autoShow defaults to false here, unlike the two-argument code
            // constructor, which uses true.
            this.spaceId = attrs.getAttributeValue(null, "adSpaceId");
            this.autoShow = attrs.getAttributeBooleanValue(null, "autoShow", false);
            this.customData = attrs.getAttributeValue(null, "adCustomData");
            closeable = attrs.getAttributeBooleanValue(null, "adCloseable", true);
            tagVisible = attrs.getAttributeBooleanValue(null, "adTagVisible", false);
        }

        contentView = new AdContentView(context, this, null, 9);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentView, layoutParams);

        setCloseable(closeable);
        setTagViewVisible(tagVisible);
        // controller is built after the attribute read, so it gets the spaceId from XML or from
        // the code constructor alike.
        controller = new AdController(context, spaceId, 9);
        controller.setAdListener(new AdEnterScreenListener());

        // The view starts hidden and becomes visible only through show or setAdVisible.
        setAdVisible(false);
    }

    private class AdEnterScreenListener implements AdEventListener {
        @Override
        public void onAdReceive(int errorCode, String msg) {
            finishRequesting();
            boolean fromWeb = false;
            // Codes above 9000 mark a web response and carry a 10000 offset: 10001 becomes fromWeb
            // with result 1, while a code of 5 stays a local result of 5.
            int result = errorCode;
            // 大于9000的状态码带有10000的偏移
            if (errorCode > 9000) {
                fromWeb = true;
                result = errorCode - 10000;
            }

            // With a waiting duration set, a -10 result is dropped entirely and does not start the
            // web reload either.
            if (waitingDuration > 0 && result == -10) {
                return;
            }

            // Only the first response reaches the listener; a local success followed by web code
            // 10001 reports success once, and the web one only starts loadLatest.
            if (!advanceResponse) {
                advanceResponse = true;
                setLoaded(true);
                if (result == 1) {
                    LogUtil.log("AdEnterScreen onAdReceive success");
                    if (listener != null)
                        listener.onReceiveAd("self");
                    else
                        LogUtil.log("no listener or listener recycle");
                    if (autoShow)
                        show();
                } else {
                    LogUtil.log("AdEnterScreen onAdReceive fail:" + msg + errorCode + result);
                    setAdVisible(false);
                    // The failure callback gets the raw code with any offset still in it, so a web
                    // failure arrives as a value above 9000.
                    if (listener != null)
                        listener.onReceiveFailed(errorCode);
                    else
                        LogUtil.log("no listener or listener recycle");
                }
            }
            if (fromWeb) {
                // The web-only reload runs once, on the first web response whose result is not
                // -10, whether or not that was the first response overall.
                if (!hasFromWeb && result != -10) {
                    hasFromWeb = true;
                    loadLatest();
                }
            }
            LogUtil.log("adenterscreen MyAdListener onAdReceive status " + errorCode + ", result " + result
                    + ", hasFromWeb " + hasFromWeb + ", isFromCache " + advanceResponse);
        }

        @Override
        public void onAdClick() {
            LogUtil.log("AdEnterScreen onAdClick");
            if (listener != null)
                listener.onClickAd();
            else
                LogUtil.log("no listener or listener recycle");
        }

        @Override
        public void onAdDisplay() {
            LogUtil.log("AdEnterScreen onAdDisplay");
            if (listener != null)
                listener.onDisplayAd();
            else
                LogUtil.log("no listener or listener recycle");
        }

        @Override
        public void onAdClose() {
            LogUtil.log("AdEnterScreen onAdClose");
            setAdVisible(false);
            if (listener != null)
                listener.onCloseAd();
            else
                LogUtil.log("no listener or listener recycle");
        }

        @Override
        public void onAdClickDetail(int type, String url) {
            LogUtil.log("AdEnterScreen onAdClick:" + type);
            if (listener != null)
                listener.onClickAd(type, url);
            else
                LogUtil.log("no listener or listener recycle");
        }
    }

    public AdEnterScreen setAdEnterScreenListener(AdViewListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setAnimation(Animation animation) {
        // If contentView is not built yet, the animation is dropped without being stored.
        if (this.contentView != null) {
            this.animation = animation;
            this.contentView.setAnimation(this.animation);
        }
    }

    public void setAnimationDefault() {
        // Fades from transparent to opaque over 1500 ms once and keeps the final opacity.
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimation(alphaAnimation);
    }

    private void loadLatest() {
        LogUtil.log("startControllerToLoadLastest 只请求从平台获取的数据");
        // A second controller restricted to web data, with the same space id and numeric type as
        // the main one.
        latestController = new AdController(this.context, spaceId, 9);
        latestController.setWebOnly(true);
        // If a request is already in flight, the new controller is built but is not asked to
        // request.
        if (isRequesting()) {
            LogUtil.log("已经在请求广告数据中");
        } else {
            startRequesting();
            latestController.setCustomData(this.customData).request();
        }
    }

    @Override
    void setAdVisible(boolean visible) {
        super.setAdVisible(visible);
        // The animation restarts each time the ad is made visible, never when it is hidden.
        if (animation != null && visible)
            animation.startNow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer starts on attach, so setWaitingDuration must be called before the view is
        // added to a window; each attach starts a new timer.
        scheduleTimeout();
    }

    public void setWaitingDuration(int waitingDuration) {
        this.waitingDuration = waitingDuration;
    }

    final boolean isLoaded() {
        synchronized (lock) {
            return loaded;
        }
    }

    private void setLoaded(boolean loaded) {
        synchronized (lock) {
            this.loaded = loaded;
        }
    }

    private void scheduleTimeout() {
        // 启动定时器
        if (this.waitingDuration > 0) {
            try {
                AdEnterScreenClosure2 timeoutTask = new AdEnterScreenClosure2(this);
                // Daemon timer, so it never keeps the process alive; its task runs on the timer
                // thread, not the UI thread.
                Timer timer = new Timer(true);
                timer.schedule(timeoutTask, this.waitingDuration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
