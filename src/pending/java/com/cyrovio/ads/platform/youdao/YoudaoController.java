/*
 * Drives one ad slot on an ad platform: requestAd fetches ad data through executeTask, and results
 * come back through handleMessage by code (8 ad data, 6 image, 9 event report). Ad data leads to
 * an HTML creative shown in an HtmlAdView or an image downloaded for an ImageAdView. Once
 * onAdLoaded marks the AdInfo loaded, showInView and showInDialog can attach the matching view,
 * and clicks and impressions send event reports. A status of -2 on any response sets a need flag
 * and waits for the network, and onNetworkAvailable then replays the ad request, the queued
 * reports and the creative load, in that order.
 */
package com.cyrovio.ads.platform.youdao;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyrovio.ads.log.LogUtil;
import com.cyrovio.ads.manage.AdManager;
import com.cyrovio.ads.manage.PlatformController;
import com.cyrovio.ads.model.AdData;
import com.cyrovio.ads.model.AdInfo;
import com.cyrovio.ads.task.ImageRequest;
import com.cyrovio.ads.util.UrlUtil;
import com.cyrovio.ads.view.AdContentView;
import com.cyrovio.ads.view.AdDialog;
import com.cyrovio.ads.view.HtmlAdView;
import com.cyrovio.ads.view.ImageAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * 有道平台的控制器，处理广告的各种请求并做相应的后续处理
 */
public class YoudaoController extends PlatformController implements PlatformController.ViewCallback {

    private String appKey;

    private String adKey;
    /**
     * Cached ad data; while it is set, requestAd reuses it instead of issuing a new request.
     */
    private AdData adData;
    /**
     * Optional; on a successful ad response it receives message 10 carrying the response bundle.
     */
    private Handler handler;
    // 记录广告内容的类型
    private int contentType; // 1为图片，2为html
    // 广告Html页的容器
    private HtmlAdView htmlView;
    // 广告图片的容器
    private ImageAdView imageView;
    // 记录是否需要执行请求广告任务的标志
    private boolean needRequest;
    // 记录是否需要执行事件上报的标志
    private boolean needReport;
    // 记录是否需要执行加载素材任务的标志
    private boolean needLoad;
    // 记录需要执行事件上报请求的集合
    private List<Integer> pendingEvents;

    /**
     * Values for contentType; while contentType is still 0 from construction, neither show method
     * attaches a view.
     */
    private final int kindImage = 1; // 图片广告类型
    private final int kindHtml = 2; // html广告类型
    private final int kindNone = 3;

    public YoudaoController(Context context, String appKey, String adKey, String adSlotId, int timeout) {
        super(context, adSlotId, timeout);
        this.htmlView = null;
        this.imageView = null;
        this.needRequest = false;
        this.needReport = false;
        this.needLoad = false;
        this.appKey = appKey;
        this.adKey = adKey;
    }

    // 请求上报事件
    private void reportEvent(int type, String[] events) {
        LogUtil.log("有道平台控制器请求上报");
        // Event type 1 is an impression and 2 a click, as the callers pass them; the request is
        // run through executeTask with requestHandler.
        EventRequest eventRequest = new EventRequest(getAppContext(), requestHandler);
        eventRequest.setEvent(type, events);
        executeTask(eventRequest);
    }

    /**
     * An already loaded cached creative wins over the data passed in. Otherwise valid data
     * replaces the cache, and an unloaded creative is loaded as HTML when it has markup, else as
     * an image. Null data, or data without AdInfo, clears the cache and reports failure -1.
     */
    private void handleAdData(AdData data) {
        // 已持有的广告素材已加载成功，直接通知承接方
        if (this.adData != null && this.adData.getAdInfo() != null
                && this.adData.getAdInfo().isLoaded()) {
            onAdLoaded(); // 通知承接方
        } else if (data != null && data.getAdInfo() != null) {
            this.adData = data;
            if (!this.adData.getAdInfo().isLoaded()) {
                String html = data.getAdInfo().getHtml();
                if (!TextUtils.isEmpty(html)) {
                    showHtml(html);
                } else {
                    String url = data.getAdInfo().getImageUrl();
                    loadImage(url);
                }
            } else { // 当前所持有的广告素材已加载，通知承接方
                onAdLoaded();
            }
        } else {
            this.adData = null;
            onLoadFailed(-1, "广告数据为空");
        }
    }

    // 展示html页
    private void showHtml(String html) {
        LogUtil.log("有道平台控制器加载广告html页");
        this.contentType = kindHtml; // 记录广告内容的类型
        // A new view is built on every call; this path marks nothing loaded itself, so the ad
        // counts as loaded only once onAdLoaded is invoked.
        this.htmlView = new HtmlAdView(getContext());
        htmlView.setListener(this);
        htmlView.setClickable(clickable);
        htmlView.loadHtml(html);
    }

    // 加载图片
    private void loadImage(String url) {
        LogUtil.log("有道平台控制器加载广告素材地址");
        this.contentType = kindImage; // 记录广告内容的类型
        // The image view exists before the download finishes; handleImageResponse fills in its
        // bitmap.
        this.imageView = new ImageAdView(getContext(), adType);
        this.imageView.setListener(this);
        this.imageView.setClickable(clickable);
        ImageRequest loader = new ImageRequest(getAppContext(), requestHandler);
        loader.setParams(adType, url);
        executeTask(loader);
    }

    // 打开广告链接
    private void openLink(String url) {
        UrlUtil.open(getContext(), url);
    }

    // 处理下载事件
    private void handleDownload(String url) {
        ConnectivityManager connManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        // Any state other than an active Wi-Fi network, including no active network at all, asks
        // the user first; onDialogConfirm then opens the target URL.
        if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) { // WIFI状态
            UrlUtil.open(getContext(), url);
        } else { // 非WIFI状态
            // 通过弹框提示让用户选择去下载
            showDialog("提示", "是否下载应用？", this);
        }
    }

    public YoudaoController setHandler(Handler handler) {
        this.handler = handler;
        // Returns this so the call can be chained after construction.
        return this;
    }

    @Override
    public void requestAd() {
        LogUtil.log("有道平台控制器请求广告数据");
        // A cached adData skips the network and is processed again by handleAdData.
        if (this.adData == null) {
            // 发起广告数据请求
            executeTask(new AdRequest(getAppContext(), requestHandler).setParams(appKey, adKey, adSlotId, adType));
        } else {
            handleAdData(adData);
        }
    }

    @Override
    public void onLoadFailed(int error, String description) {
        if (adListener != null) {
            adListener.onLoadResult(error, description);
        }
    }

    protected void handleAdResponse(Bundle bundle) {
        if (bundle == null) {
            this.onLoadFailed(-1, "广告数据为空");
        } else {
            // Status 1 is success, -2 is a network failure retried later, and any other value is a
            // failure passed on with its description.
            int status = bundle.getInt("status");
            if (status == 1) {
                LogUtil.log("有道平台控制器获取广告数据成功");

                // 处理广告数据
                AdData data = (AdData) bundle.getSerializable("data");
                // The data is handled before the bundle is forwarded, so the listener may already
                // be notified by the time message 10 is sent.
                handleAdData(data);

                if (handler != null) {
                    Message msg = handler.obtainMessage(10);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            } else if (status == -2) { // 网络异常状态
                this.needRequest = true;
                waitForNetwork();
            } else {
                String description = bundle.getString("description");
                LogUtil.log("有道平台控制器获取广告数据失败：" + description + "(" + status + ")");
                this.onLoadFailed(status, description);
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                handleImageResponse(msg.getData());
                break;
            case 8:
                handleAdResponse(msg.getData());
                break;
            case 9:
                handleReportResponse(msg.getData());
                break;
            default:
                break;
        }
    }

    @Override
    public void showInView(AdContentView adContentView) {
        // 广告数据为空或者素材没有加载成功，则不展示
        if (this.adData == null || this.adData.getAdInfo() == null
                || !this.adData.getAdInfo().isLoaded()) {
            LogUtil.log("当前有道平台广告数据为空或者素材没有加载成功，展示失败");
            return;
        }

        if (adContentView != null) {
            LogUtil.log("有道平台控制器展示创意");
            adContentView.setListener(this);
            int width = this.adData.getAdInfo().getWidth();
            int height = this.adData.getAdInfo().getHeight();
            // Only the image view goes through cacheAdView; any other contentType attaches
            // nothing, though the listener has already been set.
            if (this.contentType == kindImage) {
                cacheAdView(this.imageView);
                adContentView.setAdView(this.imageView, width, height);
            } else if (this.contentType == kindHtml) {
                adContentView.setAdView(this.htmlView, width, height);
            }
        }
    }

    @Override
    public void onViewChanged(boolean changed, int width, int height) {
        // nothing
    }

    @Override
    public void showInDialog(AdDialog adDialog) {
        // 广告数据为空或者素材没有加载成功，则不展示
        if (this.adData == null || this.adData.getAdInfo() == null
                || !this.adData.getAdInfo().isLoaded() || adDialog == null) {
            return;
        }

        // Any exception while laying out or showing the dialog is logged and swallowed.
        try {
            LogUtil.log("有道平台展示创意");
            adDialog.setListener(this);
            int x = this.adData.getAdInfo().getWidth();
            int y = this.adData.getAdInfo().getHeight();
            if (this.contentType == kindImage) {
                this.cacheAdView(this.imageView);
                adDialog.onLayoutChanged(this.imageView, x, y);
            } else if (this.contentType == kindHtml) {
                adDialog.onLayoutChanged(this.htmlView, x, y);
            }

            adDialog.show();
        } catch (Exception e) {
            LogUtil.log("有道平台控制起展示弹窗失败：" + e.getMessage());
        }
    }

    @Override
    public void finish() {
        LogUtil.log("有道平台控制器finish");
        super.finish();
    }

    protected void handleReportResponse(Bundle bundle) {
        if (bundle != null) {
            int status = bundle.getInt("status");
            if (status == 1) {
                LogUtil.log("有道平台控制器事件上报成功");
            } else {
                LogUtil.log("有道平台控制器事件上报失败");
                // Only network failures are queued; the bundle's data int is the event type that
                // failed, and other failures are just logged.
                if (status == -2) { // 网络异常状态
                    this.needReport = true;
                    // 添加到需要执行上报请求的集合中
                    if (this.pendingEvents == null) {
                        this.pendingEvents = new ArrayList<Integer>(1);
                    }
                    this.pendingEvents.add(bundle.getInt("data"));
                    waitForNetwork();
                }
            }
        }
    }

    @Override
    protected void onNetworkAvailable() {
        if (this.needRequest) {
            // Each flag is cleared before its work runs, so a new -2 failure during the replay can
            // set it again.
            this.needRequest = false;
            LogUtil.log("网络正常，执行有道广告请求任务");
            requestAd();
        }

        if (this.needReport) {
            this.needReport = false;
            LogUtil.log("网络正常，执行有道事件上报任务");
            if (this.pendingEvents != null && this.adData != null) {
                // The queue is detached before replaying, so reports that fail again collect in a
                // fresh list; types other than 1 and 2 are dropped. With adData null the queue is
                // left as it is.
                List<Integer> capacity = this.pendingEvents;
                this.pendingEvents = null;
                for (int type : capacity) {
                    if (type == 2) { // 点击事件上报
                        reportEvent(type, new String[]{this.adData.getClickUrl()});
                    } else if (type == 1) { // 上报展示事件
                        reportEvent(type, this.adData.getImpressionUrls());
                    }
                }
            }
        }

        if (this.needLoad) {
            this.needLoad = false;
            LogUtil.log("网络正常，执行有道素材加载任务");
            // Runs handleAdData on the cached data, which restarts the HTML or image load unless
            // the creative is already marked loaded.
            handleAdData(this.adData);
        }
    }

    protected void handleImageResponse(Bundle bundle) {
        if (bundle == null) {
            onLoadFailed(-1, "加载广告图片失败");
        } else {
            int status = bundle.getInt("status");
            // The bitmap string is passed to the view as received, then the ad is marked loaded.
            if (status == 1) {
                if (this.imageView != null) {
                    this.imageView.setBitmap(bundle.getString("bitmap"));
                }

                onAdLoaded();
            } else if (status == -2) { // 网络异常状态
                this.needLoad = true;
                waitForNetwork();
            } else {
                onLoadFailed(status, bundle.getString("description"));
            }
        }
    }

    @Override
    public void onAdClick() {
        // 不可点击时不处理广告点击
        if (!clickable) {
            LogUtil.log("有道控制器不处理广告点击");
            return;
        }

        // 没有广告数据，则不处理该点击
        if (this.adData == null) {
            return;
        }

        // 广告被点击时，需要进行点击上报
        reportEvent(2, new String[]{this.adData.getClickUrl()});

        // The click was reported above whether or not the controller handles it; target type 1
        // opens a link, 2 goes through the download check, and other types only notify the
        // listener.
        AdInfo adInfo = this.adData.getAdInfo();
        if (!AdManager.getInstance().isAdEventHandleByAccessParty()) { // 广告事件的处理由当前控制器接管
            if (adInfo.getTargetType() == 1) { // 跳转链接
                openLink(adInfo.getTargetUrl());
            } else if (adInfo.getTargetType() == 2) { // 下载app
                handleDownload(adInfo.getTargetUrl());
            }

            if (adListener != null) { // 通知承接方当前事件已由控制器处理
                adListener.onAdClickHandled();
            }
        } else if (adListener != null) {
            adListener.onAdClicked(adInfo.getTargetType(), adInfo.getTargetUrl());
        }
    }

    @Override
    public void onDialogCancel() {
        // nothing
    }

    @Override
    public void onDialogConfirm() {
        if (this.adData != null) {
            AdInfo adInfo = this.adData.getAdInfo();
            if (adInfo != null) {
                // Confirming the prompt from handleDownload opens the target URL with no further
                // network check.
                UrlUtil.open(getContext(), adInfo.getTargetUrl());
            }
        }
    }

    @Override
    public void onClose() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }

    @Override
    public void onAdLoaded() {
        if (this.adData != null) {
            AdInfo adInfo = this.adData.getAdInfo();
            if (adInfo != null) {
                // Setting the flag lets later requestAd calls short-circuit in handleAdData and
                // lets the show methods proceed.
                adInfo.setLoaded(true);
            }
        }

        if (adListener != null) {
            // Code 1 signals success to the listener, while failures pass the status or -1.
            adListener.onLoadResult(1, "youdao");
        }
    }

    @Override
    public void onAdHide() {
        // nothing
    }

    @Override
    public void onAdImpression() {
        // The impression is reported once per adData, guarded by a flag set before the request,
        // but the listener hears of every impression.
        if (this.adData != null) {
            if (!this.adData.isImpressionReported()) { // 没有上报展示事件
                this.adData.setImpressionReported(true); // 记录已经上报
                // 上报展示事件
                reportEvent(1, this.adData.getImpressionUrls());
            }

            // 通知承接方广告已展示
            if (adListener != null) {
                adListener.onAdShown();
            }
        }

    }
}
