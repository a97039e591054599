/*
 * Hosts one packaged H5 app in a WebView activity. An intent supplies the app id and version type.
 * initData builds the entry URL from stored config, and loadH5App then either checks the version
 * over the network or shows the page straight away. Navigation is filtered by host rules, load
 * errors go to configured error pages or a native error layout, and a JS bridge gives pages
 * storage, image selection, media saving and app control. appId, loadUrl, urlPrefix and the verify
 * flags are shared by all of these, and loadH5App does nothing until interceptIntent has set
 * appId.
 */
package com.cn21.ecloud.activity.webview;

import android.Manifest;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import android.net.http.SslError;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.request.rxjava.onekit.AppKeyProvider;
import com.cn21.ecloud.netapi.request.rxjava.onekit.CheckVersionRequest;
import com.cn21.ecloud.netapi.request.rxjava.onekit.DataConfig;
import com.cn21.ecloud.netapi.request.rxjava.onekit.DataVersion;
import com.cn21.ecloud.netapi.request.rxjava.onekit.FullscreenHolder;
import com.cn21.ecloud.netapi.request.rxjava.onekit.H5AppLauncher;
import com.cn21.ecloud.netapi.request.rxjava.onekit.OneKitCheck;
import com.cn21.ecloud.netapi.request.rxjava.onekit.OneKitConfigHelper;
import com.cn21.ecloud.netapi.request.rxjava.onekit.OneKitManager;
import com.cn21.ecloud.netapi.request.rxjava.onekit.OneKitResult;
import com.cn21.ecloud.netapi.request.rxjava.onekit.OneKitUpdateEvent;
import com.cn21.ecloud.netapi.request.rxjava.onekit.OneKitUpdateResponse;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.H5AppBottomDialog;
import com.cn21.ecloud.ui.dialog.ShareUrlBottomDialog;
import com.cn21.ecloud.ui.jssdk.JSH5APPInterface;
import com.cn21.ecloud.ui.jssdk.JSH5AppUserInterface;
import com.cn21.ecloud.ui.jssdk.JSMediaChooseInterface;
import com.cn21.ecloud.ui.jssdk.chooselocalimage.ImageSaveArgument;
import com.cn21.ecloud.ui.jssdk.chooselocalimage.ImageSelectorUtil;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.lib.imageselector.ImageCacheUtils;
import com.cn21.lib.imageselector.bean.ImageInfo;
import com.cn21.lib.imageselector.listener.ImageSelectorListener;
import com.cn21.okjsbridge.CompletionHandler;
import com.cn21.okjsbridge.DWebView;
import com.cn21.sdk.family.netapi.bean.Family;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.uber.autodispose.AutoDispose;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.cn21.base.util.common.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the menu dialog's item callback and the share dialog's finish callback, so both
 * bottom dialogs report their results back to this activity.
 */
public class H5AppActivity extends WebViewBaseActivity implements H5AppBottomDialog.MenuActionListener, ShareUrlBottomDialog.ShareFinishedListener {

    LinearLayout loadingLayout;
    LinearLayout errorLayout;

    /**
     * Id of the H5 app shown. It stays empty until interceptIntent takes it from the first intent,
     * and every config lookup, storage call and version check is keyed by it.
     */
    private String appId = "";

    /**
     * Defaults to 3, and only a positive value from the intent replaces it. Types 1 and 2 make
     * loadH5App run a version check even when offline. Type 3 lets applyVersionConfig show the
     * current page before it checks for an update.
     */
    private int versionType = 3;
    /**
     * Set from each intent with a default of 1000, returned by getSceneId and passed on when the
     * app is launched again.
     */
    private int sceneId = 0;
    /**
     * Set by onFamilyChanged. The next interceptIntent sees it, closes this instance, relaunches
     * the app and clears the flag.
     */
    boolean familyChanged = false;
    /**
     * Base that loadH5AppPage puts in front of page paths. When it is empty, that method loads
     * loadUrl instead, and closeApp finishes the activity rather than moving it to the background.
     */
    private String urlPrefix = "";

    /**
     * Result of refreshVerifyState. showPageOrError uses it for every URL that does not contain
     * android_asset.
     */
    private boolean netVerified = true;
    /**
     * Used by showPageOrError instead of netVerified when the URL points into android_asset.
     */
    private boolean assetVerified = true;

    /**
     * Last non-empty URL seen when a load starts or is overridden. Error handling compares it with
     * the error page URLs so that an error page is not loaded again on top of itself.
     */
    private String currentUrl = "";
    private String textColor = "";
    private String titleText = "";
    private String backgroundColor = "";
    /**
     * Set when interceptIntent switches to a different app. The next onPageFinished clears the
     * WebView history, so back cannot return to the previous app's pages.
     */
    private boolean pendingClearHistory = false;
    /**
     * Created once in onPreInit and reused by the menu's share action, which sets the current
     * appId on it again before each show.
     */
    ShareUrlBottomDialog shareDialog;


    /**
     * 标题栏初始配置
     */
    private JSONObject initialInfo;

    private ImageView loadingIcon;
    /**
     * Frame animation taken from loadingIcon's background. showLoading starts it, and
     * unregisterNetworkReceiver stops it and sets it to null so the next showLoading fetches it
     * again.
     */
    private AnimationDrawable loadingAnimation;

    /**
     * 是否有内置资源
     */
    private boolean isBuiltIn = true;

    /**
     * Version info string read from config and handed to OneKitManager.applyVersionInfo in
     * initData, reloadConfig and interceptIntent.
     */
    String appVersionInfo = "";

    /**
     * Called when a share hands off to its target. It records the start time and sets
     * awaitingShare so that shareResultReceiver handles only the next result broadcast.
     */
    @Override
    public void onShareFinished() {
        awaitingShare = true;
        shareStartTime = System.currentTimeMillis();
        H5AppLauncher.onShareStarted(getTaskId());
    }

    @Override
    public int getSceneId() {
        return sceneId;
    }

    /**
     * Set by onShareFinished and cleared by the first result broadcast. Broadcasts that arrive
     * while it is false are ignored.
     */
    boolean awaitingShare = false;
    long shareStartTime = 0;


    /**
     * Hosts already passed to webView.addHostWhiteList. addHostWhiteList checks against this set,
     * so calling it again after each version check does not register a host twice.
     */
    HashSet<String> hostWhiteList = new HashSet<>();

    /**
     * Updates the app's reference count through OneKitManager, but only when the network is
     * available and the config enables ref counting. interceptIntent calls it at the end of every
     * intent that does not relaunch.
     */
    private void closeActivity() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            if (OneKitConfigHelper.isRefCountEnabled(mContext)) {
                OneKitManager.updateRefCount(this, appId);
            }
        }
    }


    /**
     * Shows the WebView and hides the error layout. showPageOrError calls this first so that an
     * earlier error state is cleared before anything loads.
     */
    private void registerNetworkReceiver() {
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }


    /**
     * Hides the loading layout and stops the animation. Exceptions from the drawable are caught
     * and printed, so ending the loading state cannot crash the page.
     */
    private void unregisterNetworkReceiver() {
        loadingLayout.setVisibility(View.GONE);
        try {
            if (loadingAnimation != null) {
                loadingAnimation.stop();
                loadingAnimation = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the page registered a back callback, it is called first. The back step runs only when
     * there is no callback or the page does not handle it.
     */
    private void handleBackClick() {
        if (webView == null) return;

        // Posted to the WebView so the callback lookup and the JS call run on its UI thread, after
        // any work already queued there.
        webView.post(new Runnable() {
            @Override
            public void run() {
                String functionName = getCallbackName(AppKeyProvider.ON_BACK_CLICK);
                if (!TextUtils.isEmpty(functionName)) {
                    callJs(null, functionName, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // A non-empty result other than "false" or "null" means the page
                            // handled back itself, so nothing more happens. For example, a page
                            // that returns true keeps the user where they are; any other result
                            // runs the native back step.
                            if (!TextUtils.isEmpty(value) && !"false".equals(value) && !"null".equals(value)) {
                            } else {
                                Logger2.debug("H5AppActivity", "onBackClickCall");
                                hideProgressBar();
                            }
                        }
                    });
                    // Below API 19 callJs gives no result back, so the back step runs here.
                    if (Build.VERSION.SDK_INT < 19) {
                        hideProgressBar();
                    }
                } else {
                    hideProgressBar();
                }
            }
        });
    }

    /**
     * assetVerified becomes false only when the asset package check fails and the app has built-in
     * resources. An app without built-in resources always counts as asset-verified. netVerified
     * simply mirrors the local package check.
     */
    private void refreshVerifyState() {
        if (!OneKitConfigHelper.verifyAssetPackage(this, appId) && isBuiltIn) {
            assetVerified = false;
        } else {
            assetVerified = true;
        }

        if (OneKitConfigHelper.verifyLocalPackage(this, appId)) {
            netVerified = true;
        } else {
            netVerified = false;
        }
    }

    /**
     * Native error state: the WebView is hidden and the error layout takes its place.
     */
    private void showErrorLayout() {
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading layout and starts the frame animation from the icon's background again. A
     * failed cast or start is caught and printed, so the loading state never crashes the page.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        try {
            loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    RelativeLayout moreBtnLayout;
    RelativeLayout closeBtnLayout;
    H5AppBottomDialog menuDialog;

    /**
     * NoMultiClickListener filters rapid repeat taps. Close sets hideType to "0" and asks closeApp
     * to move to the background. Back goes through the page's back callback. More builds the menu
     * from config for currentUrl on every tap, so its items can change from page to page.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            int id = v.getId();
            if (id == R.id.close_btn_layout) {
                hideType = "0";
                closeApp(true);
            } else if (id == R.id.head_left) {
                handleBackClick();
            } else if (id == R.id.more_btn_layout) {
                JSONArray menuItems = OneKitConfigHelper.getMenuItems(mContext, appId, currentUrl, isBuiltIn);
                menuDialog.setMenuData(menuItems);
                menuDialog.show();
                ToastUtils.reportEvent("h5app_menu_click_total", OneKitConfigHelper.getReportParams(appId));
            }
        }
    };

    /**
     * Binds views and listeners, creates both dialogs and applies the initial title style from
     * initialInfo. Missing colors default to black text on a white bar, and a missing title
     * defaults to empty.
     */
    @Override
    public void onPreInit() {
        header.fileFragmentPlaceholder.setVisibility(View.GONE);
        header.footerContainer.setOnClickListener(clickListener);
        moreBtnLayout = findViewById(R.id.more_btn_layout);
        closeBtnLayout = findViewById(R.id.close_btn_layout);
        loadingLayout = findViewById(R.id.loading_layout);

        errorLayout = findViewById(R.id.webview_network_error_layout);
        loadingIcon = loadingLayout.findViewById(R.id.loading_icon);

        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        moreBtnLayout.setOnClickListener(clickListener);
        closeBtnLayout.setOnClickListener(clickListener);
        menuDialog = new H5AppBottomDialog(mContext);
        shareDialog = new ShareUrlBottomDialog(mContext, appId);
        menuDialog.setListener(this);
        loadingLayout.setVisibility(View.VISIBLE);
        // Retry reloads only when the network is available. Otherwise the WebView stays hidden and
        // the base class's networkErrorLayout stays visible.
        errorLayout.findViewById(R.id.network_refresh_btn).setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                if (NetworkUtils.isNetworkAvailable(H5AppActivity.this)) {
                    showLoading();
                    webView.setVisibility(View.VISIBLE);
                    networkErrorLayout.setVisibility(View.GONE);
                    reloadUrl();
                } else {
                    webView.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        if (initialInfo != null) {
            textColor = initialInfo.optString("textColor", "#000000");
            backgroundColor = initialInfo.optString("backgroundColor", "#FFFFFF");
            titleText = initialInfo.optString("titleText", "");

            // When showHistoryBack is false or absent, the title bar starts hidden. onPageStarted
            // later shows it once there is history to go back to.
            boolean showHistoryBack = initialInfo.optBoolean("showHistoryBack", false);

            if (!TextUtils.isEmpty(textColor)) {
                header.titleView.setTextColor(Color.parseColor(textColor));
            }
            if (titleText != null) {
                header.titleView.setText(titleText);
            }

            if (!TextUtils.isEmpty(backgroundColor) && header.barLayout != null) {
                header.barLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            }

            if (!showHistoryBack) {
                hideTitleBar();
            }
        }
        // The animation runs from here until the first load or error reaches
        // unregisterNetworkReceiver.
        showLoading();
    }

    @Override
    public void onExit() {
        // Slide-down exit animation. closeApp calls this after every close, whether the activity
        // finishes or goes to the background.
        overridePendingTransition(R.anim.activity_translate_transparent, R.anim.activity_translate_down_out);
    }

    /**
     * Retry goes back through loadH5App with showPage true, so it repeats the version check path
     * instead of simply reloading the WebView.
     */
    @Override
    protected void reloadUrl() {
        if (webView != null)
            loadH5App(true, appId);
    }

    /**
     * Rebuilds everything that depends on appId: the built-in flag, the version info, the entry
     * URL and the URL prefix. The entry URL is built from the stored data config, versionType,
     * common params and an optional in-app page from the intent. It then starts loading, and it is
     * used on first open and when switching apps.
     */
    @Override
    public void initData() {
        String dataConfig = OneKitConfigHelper.readDataConfig(this, appId);
        String insiderPage = getIntent() != null ? getIntent().getStringExtra("pageInsideUrl") : "";
        // A fresh load starts outside fullscreen, so hideProgressBar and closeApp will not try to
        // exit a custom view left over from before.
        inFullscreen = false;
        isBuiltIn = OneKitCheck.hasBuiltInRes(appId);

        appVersionInfo = OneKitConfigHelper.getVersionInfo(this, appId);
        OneKitManager.applyVersionInfo(this, appVersionInfo);

        //加载项目页面地址
        loadUrl = OneKitConfigHelper.buildLoadUrl(this, appId, dataConfig, versionType,
                OneKitConfigHelper.getCommonParams(this), insiderPage, isBuiltIn);
        urlPrefix = OneKitConfigHelper.getUrlPrefix(appId, isBuiltIn);
        webView.loadUrl("javascript:mango()");
        loadH5App(true, appId);
    }

    /**
     * Native back step. It leaves fullscreen video first, otherwise goes back in WebView history,
     * and otherwise closes the app to the background.
     */
    public void hideProgressBar() {
        if (hasCustomView() && inFullscreen) {
            hideCustomView();
            return;
        }
        if (canGoBackWeb()) {
            webView.goBack();
        } else {
            closeApp(true);
        }
    }


    /**
     * Hardware back takes the same route as the title bar back button, so the page's back callback
     * is asked first.
     */
    @Override
    public void onBackPressed() {
        handleBackClick();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Registers for EventBus events and for the local share-result broadcast, and onDestroy
     * unregisters both. It also records the current family id, which onFamilyChanged compares
     * against.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        IntentFilter iw = new IntentFilter();
        iw.addAction("com.cn21.ecloud.ACTION_WX_RESULT");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareResultReceiver, iw);
        familyId = FamilyService2.getInstance().getCurrentFamilyId();
    }

    long familyId = 0;

    /**
     * Releases the WebView and undoes both registrations made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWebView();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shareResultReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape, OneKitManager is told about it and the title bar is hidden so fullscreen
        // content uses the whole screen.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            OneKitManager.setLandscapeMode(this, true);
            hideTitleBar();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            OneKitManager.setLandscapeMode(this, false);
            // The base class has shown the title bar; without history it stays hidden here.
            if (!webView.canGoBack()) {
                hideTitleBar();
            }
        }
    }

    /**
     * A family change counts when no family id was recorded yet or the event's family differs from
     * it. A null family counts only when familyId is 0. The flag is acted on by the next
     * interceptIntent, which relaunches the app.
     */
    @Subscriber(tag = "familyChanged")
    public void onFamilyChanged(Family family) {
        if (familyId == 0 || family != null && family.id != familyId) {
            familyChanged = true;
            familyId = FamilyService2.getInstance().getCurrentFamilyId();
        }
    }

    /**
     * Routes a reused activity's new intent through interceptIntent, so a relaunch or an app
     * switch still happens.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        interceptIntent(intent);
    }

    /**
     * Ignores updates for other apps. For this app it passes updatableVersion, versionType and
     * updateLog to the page's update-ready callback. If a put fails, that key and the ones after
     * it are left out, but the callback still runs.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_ONEKIT_UPDATE_RES_SUCCESS")
    public void onUpdateResSuccess(final OneKitUpdateEvent event) {
        if (event == null) return;
        if (!event.appId.equals(appId)) return;

        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {

                    JSONObject resultJson = new JSONObject();

                    try {
                        resultJson.put("updatableVersion", event.updatableVersion);
                        resultJson.put("versionType", event.versionType);
                        resultJson.put("updateLog", event.updateLog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    callJs(resultJson, getCallbackName(AppKeyProvider.ON_UPDATE_READY), null);
                }
            });
        }
    }

    /**
     * errCode defaults to -1 when absent, so a missing code counts as failure. For example,
     * errCode 0 shows a success toast and reports result 1, while errCode -1 reports result 0.
     */
    private BroadcastReceiver shareResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;
            if (!awaitingShare)
                return;
            awaitingShare = false;
            int taskIndex = getTaskId();
            H5AppLauncher.onShareResult(context, shareStartTime, taskIndex);
            int errCode = intent.getIntExtra("errCode", -1);
            Map<String, Object> map = new HashMap<>();
            if (action.equals("com.cn21.ecloud.ACTION_WX_RESULT")) {
                if (errCode == 0) {
                    Toast.makeText(H5AppActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                    map.put("result", 1);
                } else {
                    map.put("result", 0);
                }
            }
            ToastUtils.reportMapEvent("ShareActivity", map);
        }
    };

    /**
     * Builds a new dialog for each event instead of reusing shareDialog, and attaches this
     * activity so onShareFinished arms the result receiver.
     */
    @Subscriber(tag = "ShowshareAppMessageMenu")
    public void showSharePopupWindow(WebViewYunYouActivity.ShareInfo2 shareInfo) {
        ShareUrlBottomDialog dialog = new ShareUrlBottomDialog(mContext, appId);
        dialog.setAppId(appId);
        dialog.setShareInfo(shareInfo);
        dialog.setShareListener(this);
        dialog.show();
    }

    /**
     * With network, a verify code and a local package, it refreshes the verify flags and runs a
     * non-forced version check. Otherwise it shows loadUrl directly when there is a URL or no
     * local package and the version type is neither 1 nor 2; if not, it runs a forced check. For
     * example, offline with type 3 and a URL the page shows at once, while offline with type 1 the
     * check still runs.
     */
    private void loadH5App(boolean showPage, String appId) {
        if (TextUtils.isEmpty(appId)) return;

        if (NetworkUtils.isNetworkAvailable(mContext)
                && OneKitConfigHelper.hasVerifyCode(mContext, appId)
                && (OneKitConfigHelper.hasLocalPackage(mContext, appId))
        ) {
            refreshVerifyState();
            checkVersion(mContext, appId, showPage, false);
        } else {
            refreshVerifyState();
            if ((!TextUtils.isEmpty(loadUrl) || !OneKitConfigHelper.hasLocalPackage(mContext, appId))
                    && versionType != 1
                    && versionType != 2
                    ) {
                showPageOrError(showPage, loadUrl, appId);
            } else {
                checkVersion(mContext, appId, showPage, true);
            }
        }
    }

    /**
     * Runs the same derivations as initData but loads nothing. It is used after a resource update
     * so that loadUrl, urlPrefix and the version info point at the new resources.
     */
    private void reloadConfig(String appId) {
        String dataConfig = OneKitConfigHelper.readDataConfig(this, appId);
        String insiderPage = getIntent() != null ? getIntent().getStringExtra("pageInsideUrl") : "";
        isBuiltIn = OneKitCheck.hasBuiltInRes(appId);
        loadUrl = OneKitConfigHelper.buildLoadUrl(this, appId, dataConfig, versionType,
                OneKitConfigHelper.getCommonParams(this), insiderPage, isBuiltIn);
        urlPrefix = OneKitConfigHelper.getUrlPrefix(appId, isBuiltIn);
        appVersionInfo = OneKitConfigHelper.getVersionInfo(this, appId);
        OneKitManager.applyVersionInfo(this, appVersionInfo);
    }

    /**
     * Ignores empty titles and titles that start with "http", so a raw URL never replaces the
     * app's title.
     */
    @Override
    protected void setTitle(String titleText) {
        if (header != null && header.titleView != null && !TextUtils.isEmpty(titleText) && !titleText.startsWith("http")) {
            header.titleView.setText(titleText);
        }
    }

    /**
     * Leaves fullscreen and landscape mode, then either moves the whole task to the background and
     * releases the WebView, or finishes the activity. It moves to the background only when the
     * caller asks, the config does not require finishing on close, and both urlPrefix and loadUrl
     * are set. onExit runs last in every case.
     */
    public void closeApp(boolean needReturnToBg) {
        if (hasCustomView() && inFullscreen) {
            hideCustomView();
        }
        OneKitManager.setLandscapeMode(this, false);

        if (!OneKitConfigHelper.isFinishOnClose(appId)) {
            if (needReturnToBg && (!TextUtils.isEmpty(urlPrefix)) && (!TextUtils.isEmpty(loadUrl))) {
                moveTaskToBack(true);
                releaseWebView();
            } else {
                finish();
            }
        } else {
            finish();
        }

        onExit();
    }

    /**
     * The first call registers every configured host and copies the set. Later calls register only
     * hosts for which HashSet.add reports a new entry. A null or empty configured list changes
     * nothing.
     */
    private void addHostWhiteList(Context context, String appId, String dataConfig) {
        HashSet<String> whiteList = OneKitConfigHelper.getHostWhiteList(context, appId);
        if (hostWhiteList == null) {
            hostWhiteList = new HashSet<>();
        }

        if (!hostWhiteList.isEmpty())
        {
            if (whiteList == null || whiteList.isEmpty()) {
                return;
            }

            for (String host : whiteList) {
                if (hostWhiteList.add(host)) {
                    webView.addHostWhiteList(host);
                }
            }
        }
        else
        {
            if (whiteList == null || whiteList.isEmpty()) {
                return;
            }

            for (String host : whiteList) {
                webView.addHostWhiteList(host);
            }
            hostWhiteList.addAll(whiteList);
        }
    }

    /**
     * Installs a WebViewClient that tracks the current URL, shows or hides the title bar by
     * history, redirects errors and filters navigation. It then adds the H5 app version to the
     * user agent, turns off password saving and installs the fullscreen chrome client.
     */
    @Override
    public void onWebViewReady(final WebView webView) {

        if (webView == null) return;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageUrl = url;
                if (!TextUtils.isEmpty(url)) {
                    currentUrl = url;
                }

                // The title bar shows only when the WebView can go back, so the app's entry page
                // has no bar.
                if (!webView.canGoBack()) {
                    hideTitleBar();
                } else {
                    showTitleBar();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Uses the page title unless it starts with "http". When the page has no title and
                // the header is still empty, it falls back to titleText from the initial info.
                if (url != null) {
                    if (!TextUtils.isEmpty(view.getTitle())){
                        if (header != null && header.titleView != null) {
                            String title = view.getTitle();
                            if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                                header.titleView.setText(title);
                            }
                        }
                    } else {
                        if (header != null && header.titleView != null && header.titleView.getText() != null) {
                            if (TextUtils.isEmpty(header.titleView.getText().toString())) {
                                header.titleView.setText(titleText);
                            }
                        }
                    }
                }

                if (!webView.canGoBack()) {
                    hideTitleBar();
                } else {
                    showTitleBar();
                }
                // History is cleared only after the new app's page finishes, which drops the
                // previous app's entries. The flag is then reset, so later pages keep their
                // history.
                if (pendingClearHistory){
                    webView.clearHistory();
                    pendingClearHistory = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger2.debug("H5AppActivity", "onReceivedError ---" + errorCode + "--" + description + "--");

                // Offline errors show the native layout. Online, a file-not-found error goes to
                // the pageNotFound page with an error query built from the failing URL, and other
                // errors go to commonError. Each redirect is skipped when currentUrl equals,
                // contains or is contained in the target, which stops an error page from failing
                // into itself. An empty currentUrl is contained in every string, so it always ends
                // on the native layout.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    showErrorLayout();
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webView.requestFocus();
                    networkErrorLayout.setVisibility(View.GONE);

                    String commonError = OneKitConfigHelper.getPageUrl(H5AppActivity.this, appId, "commonError");
                    String pageNotFound = OneKitConfigHelper.getPageUrl(H5AppActivity.this, appId, "pageNotFound");

                    if (!TextUtils.isEmpty(pageNotFound) && !currentUrl.equals(pageNotFound)) {
                        if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
                            if (!currentUrl.contains(pageNotFound) && !pageNotFound.contains(currentUrl)) {
                                pageNotFound = pageNotFound.concat(OneKitManager.buildErrorQuery(appId, failingUrl));
                                webView.loadUrl(pageNotFound);
                                return;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(commonError) && !currentUrl.equals(commonError)) {
                        if (!currentUrl.contains(commonError) && !commonError.contains(currentUrl)) {
                            webView.loadUrl(commonError);
                            return;
                        }
                    }
                    showErrorLayout();
                }
                unregisterNetworkReceiver();
            }

            // Any certificate error cancels the load, so the page fails instead of loading over
            // the bad connection.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
            }

            // A URL may load if it is a legal host for the app, passes OneKitCheck.isTrustedUrl,
            // or is in either whitelist. A blocked URL loads the insecureDomain page with an error
            // query when one is configured, and returns true either way so the blocked URL itself
            // never loads. Allowed URLs go to dispatchUrl, which also returns true.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (!TextUtils.isEmpty(url)) {
                    currentUrl = url;
                }

                if (!webView.canGoBack()) {
                    hideTitleBar();
                } else {
                    showTitleBar();
                }

                boolean isLegalHost = OneKitConfigHelper.isLegalHost(mContext, appId, url);
                boolean inWhiteWebViewList = OneKitConfigHelper.isInWebViewWhiteList(mContext, url);
                boolean inWhiteAppList = OneKitConfigHelper.isInAppWhiteList(mContext, url);
                if (!isLegalHost && !OneKitCheck.isTrustedUrl(mContext, appId, url)
                        && !inWhiteWebViewList
                        && !inWhiteAppList
                        ) {
                    String insecureDomain = OneKitConfigHelper.getPageUrl(H5AppActivity.this, appId, "insecureDomain");
                    if (!TextUtils.isEmpty(insecureDomain)) {
                        insecureDomain = insecureDomain.concat(OneKitManager.buildErrorQuery(appId, url));
                        webView.loadUrl(insecureDomain);
                    }
                    return true;
                } else {
                    return dispatchUrl(view, url);
                }
            }
        });
        if (webView == null) return;

        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        // Appends " H5APP/" and the version from OneKitManager to the default user agent, so pages
        // can tell they run inside this host.
        ua += " H5APP/" + OneKitManager.getUaVersion(mContext);
        webSettings.setUserAgentString(ua);

        try {
            // A failure to turn off password saving is logged and setup goes on.
            webSettings.setSavePassword(false);
        } catch (Exception e) {
            ToastUtils.logException(e);
        }
        chromeClient2 = new FullscreenChromeClient();
        webView.setWebChromeClient(chromeClient2);
    }

    // 自定义WebChromeClient，处理全屏显示
    private class FullscreenChromeClient extends CustomWebChromeClient {
        private FullscreenChromeClient() {
            super();
        }

        /**
         * Returns early when nothing is shown. Otherwise it detaches the holder from the decor
         * view, turns off keep-screen-on, and nulls the fields so hasCustomView becomes false. It
         * then shows the WebView again and forces portrait.
         */
        @Override
        public void onHideCustomView() {
            if (customView2 == null || customViewCallback2 == null) {
                return;
            }

            customView2.setVisibility(View.GONE);
            customViewCallback2.onCustomViewHidden();

            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            if (decor != null) {
                decor.removeView(fullscreenHolder2);
            }

            try {
                customViewCallback2.onCustomViewHidden();
            } catch (Throwable throwable) {
            }

            customView2.setKeepScreenOn(false);
            fullscreenHolder2 = null;
            customView2 = null;
            webView.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /**
         * If a custom view is already shown, the new request is told at once that it is hidden, so
         * only one fullscreen view exists. Otherwise the view is wrapped at full size in a
         * FullscreenHolder on the decor view, the screen is kept on, and the callback is stored
         * for hiding. Landscape is then forced.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            inFullscreen = true;
            webView.setVisibility(View.GONE);
            if (customView2 != null) {
                callback.onCustomViewHidden();
                return;
            }

            customView2 = view;
            fullscreenHolder2 = new FullscreenHolder(mContext);
            fullscreenHolder2.addView(customView2, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            decor.addView(fullscreenHolder2, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            customView2.setKeepScreenOn(true);
            customViewCallback2 = callback;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Created in onWebViewReady, so hideCustomView depends on onWebViewReady having run first.
     */
    FullscreenChromeClient chromeClient2;
    private View customView2;
    private WebChromeClient.CustomViewCallback customViewCallback2;
    private FullscreenHolder fullscreenHolder2;

    /**
     * Set when a custom view is shown and cleared in initData. hideProgressBar and closeApp exit
     * fullscreen only when this flag and a custom view are both present.
     */
    private boolean inFullscreen = false;
    /**
     * 资源更新后需要重新加载配置
     */
    private boolean needReload = false;

    /**
     * Reads the app id, restart flag, in-app page, version type and scene from the intent. A
     * restart request or a pending family change closes this instance, relaunches the app and
     * returns true. Otherwise the first intent takes the app id and the initial title info. The
     * same app with a URL, or version type 1 or 2, only refreshes in place. A different app clears
     * the title, marks history for clearing and reruns initData.
     */
    @Override
    public boolean interceptIntent(Intent intent) {
        String newAppId = intent.getStringExtra("appId");
        boolean reStart = intent.getBooleanExtra("reStart", false);
        String insiderPage = intent.getStringExtra("pageInsideUrl");
        int vt = intent.getIntExtra("versionType", 3);
        sceneId = intent.getIntExtra("sceneId", 1000);
        // A version type of 0 or below keeps the previous versionType, but the raw vt is still
        // passed on to the relaunch and to buildLoadUrl below.
        if (vt > 0)
            versionType = vt;
        if (reStart || familyChanged) {
            closeApp(false);
            familyChanged = false;
            H5AppLauncher.launch(mContext, newAppId, insiderPage, vt, "", sceneId);
            return true;
        }
        // Every intent that does not relaunch puts the activity back in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (TextUtils.isEmpty(appId)) {
            appId = newAppId;
            isBuiltIn = OneKitCheck.hasBuiltInRes(appId);
            OneKitConfigHelper.saveOpenTime(newAppId, System.currentTimeMillis());
            initialInfo = OneKitConfigHelper.readInitialInfo(this, appId, isBuiltIn);
        } else {
            if ((appId.equals(newAppId) && !TextUtils.isEmpty(loadUrl))
                    || versionType == 2
                    || versionType == 1
                    ) {
                appVersionInfo = OneKitConfigHelper.getVersionInfo(this, appId);
                OneKitManager.applyVersionInfo(mContext, appVersionInfo);
                // Only an in-app page whose URL has a query is loaded directly. Otherwise, a
                // pending resource update reloads the config, and initData runs only when loadUrl
                // no longer matches this app and version type.
                if (!TextUtils.isEmpty(insiderPage) && insiderPage.contains("?")) {
                    String dataConfig = OneKitConfigHelper.readDataConfig(this, appId);
                    String url = OneKitConfigHelper.buildLoadUrl(this, appId, dataConfig,
                            vt, OneKitConfigHelper.getCommonParams(this), insiderPage, isBuiltIn);
                    if (!TextUtils.isEmpty(url)) {
                        webView.loadUrl(url);
                    }
                } else {
                    if (needReload) {
                        reloadConfig(newAppId);
                        needReload = false;
                    }
                    if (!OneKitConfigHelper.isCurrentAppUrl(loadUrl, newAppId, versionType)) {
                        initData();
                    }
                }
            } else {
                header.titleView.setText("");
                pendingClearHistory = true;
                appId = newAppId;
                OneKitConfigHelper.saveOpenTime(appId, System.currentTimeMillis());
                showLoading();
                initData();
            }
        }
        // Every intent that does not relaunch ends with the reference count update.
        closeActivity();
        return false;
    }

    @Override
    public void onCancel() {

    }

    /**
     * The back-flag prefix closes the app with needReturnToBg false, which always finishes. http,
     * file and ftp URLs load in the WebView, and a payment host gets a fixed Referer header. The
     * listed app schemes and tel: open through ACTION_VIEW, and a failure to start the activity is
     * caught and logged. Any other scheme is dropped. It always returns true, so the WebView never
     * loads the URL itself.
     */
    private boolean dispatchUrl(WebView view, final String url) {
        if (url.startsWith(getString(R.string.back_flag))) {
            closeApp(false);
        } else if (url.startsWith("http") || url.startsWith("file") || url.startsWith("ftp")) {
             //处理微信支付
             if (url.startsWith("http") && url.contains("wx.tenpay.com")) {
                 Map<String, String> extraHeaders = new HashMap();
                 extraHeaders.put("Referer", "https://h5.cloud.example");
                 view.loadUrl(url, extraHeaders);
                 return true;
             }
            view.loadUrl(url);
        } else {
            try {
                if (url.startsWith("weixin://") //微信接口
                        || url.startsWith("alipays://") //支付宝
                        || url.startsWith("tel:") //电话拨打
                ) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                }
            } catch (Exception e) {
                ToastUtils.logException(e);
            }
        }
        return true;
    }

    /**
     * Does nothing when showPage is false, which is the case for background update checks.
     * Otherwise it runs on the UI thread. A redirect URL from config wins; a failed verification
     * goes to commonError or the native error layout; a non-empty URL loads when online; and an
     * empty URL is treated as an error.
     */
    private void showPageOrError(final boolean showPage, final String url, final String appId) {
        if (!showPage) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                registerNetworkReceiver();
                // Drops stale results. For example, a version check started for app A that
                // finishes after a switch to app B does nothing.
                if (TextUtils.isEmpty(H5AppActivity.this.appId) || TextUtils.isEmpty(appId)) {
                    return;
                }
                if (!H5AppActivity.this.appId.equals(appId)) {
                    return;
                }
                if (url == null) return;
                String redirectUrl = OneKitConfigHelper.getRedirectUrl(H5AppActivity.this, appId);
                if (!TextUtils.isEmpty(redirectUrl)) {
                    webView.loadUrl(redirectUrl);
                    unregisterNetworkReceiver();
                    return;
                }

                // A URL containing android_asset is judged by assetVerified, and any other URL by
                // netVerified.
                boolean verifyState = netVerified;
                if (url.contains("android_asset")) {
                    Logger2.info("H5AppActivity", "asset res file:: verify result is " + assetVerified);
                    verifyState = assetVerified;
                }

                //处理校验失败
                if (!verifyState) {
                    String commonError = OneKitConfigHelper.getPageUrl(H5AppActivity.this, appId, "commonError");
                    if (!TextUtils.isEmpty(commonError) && !currentUrl.equals(commonError)) {
                        if (!currentUrl.contains(commonError) && !commonError.contains(currentUrl)) {
                            webView.loadUrl(commonError);
                            unregisterNetworkReceiver();
                            return;
                        }
                    }
                    showErrorLayout();
                    unregisterNetworkReceiver();
                    return;
                }

                if (!TextUtils.isEmpty(url) && webView != null) {
                    if (NetworkUtils.isNetworkAvailable(H5AppActivity.this)) {
                        webView.setVisibility(View.VISIBLE);
                        networkErrorLayout.setVisibility(View.GONE);
                        webView.loadUrl(url);
                        unregisterNetworkReceiver();
                        Logger2.info(getClass().getName(), "first load url = "+url);
                        return;
                    } else {
                        webView.setVisibility(View.GONE);
                        networkErrorLayout.setVisibility(View.VISIBLE);
                        unregisterNetworkReceiver();
                        return;
                    }
                } else if (webView != null) {
                    String commonError = OneKitConfigHelper.getPageUrl(H5AppActivity.this, appId, "commonError");
                    if (!TextUtils.isEmpty(commonError) && !currentUrl.equals(commonError)) {
                        if (!currentUrl.contains(commonError) && !commonError.contains(currentUrl)) {
                            webView.loadUrl(commonError);
                            return;
                        }
                    }
                    showErrorLayout();
                }
                unregisterNetworkReceiver();
            }
        });
    }

    @Override
    public void onJsBridgeReady(DWebView webView, List<String> jsHost) {
        // Registers the three bridge objects under H5App, Media and Interface. All of them share
        // h5AppListener, so their calls act on the current appId. The configured hosts are then
        // added to the whitelist.
        webView.addJavascriptObject(new JSH5APPInterface(this, jsHost, h5AppListener), "H5App");
        webView.addJavascriptObject(new JSMediaChooseInterface(this, jsHost, h5AppListener), "Media");
        webView.addJavascriptObject(new JSH5AppUserInterface(this, jsHost, h5AppListener), "Interface");
        addHostWhiteList(this, appId, null);
    }

    @Override
    public boolean shouldUpdateTitle() {
        // Returns false. The title is managed here by onPageFinished, setTitle and setTitleStyle.
        return false;
    }


    @Override
    public View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.h5app_layout, null);
    }

    @Override
    protected void onPreCreate() {
    }

    /**
     * All three values are required, and any empty one leaves the title unchanged.
     */
    @Override
    public void setTitleStyle(String titleText, String textColor, String backgroundColor) {
        if (header == null || TextUtils.isEmpty(titleText)
                || TextUtils.isEmpty(textColor)
                || TextUtils.isEmpty(backgroundColor))
            return;
        if (header.titleView != null) {
            header.titleView.setText(titleText);
            header.titleView.setTextColor(Color.parseColor(textColor));
        }
        if (header.barLayout != null) {
            header.barLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }


    @Override
    public boolean hasCustomView() {
        // True while a fullscreen view from FullscreenChromeClient is attached.
        return customView2 != null;
    }

    @Override
    public void hideCustomView() {
        chromeClient2.onHideCustomView();
    }

    boolean checkingVersion = false;

    /**
     * 检查版本更新
     *
     * @param context Context
     */
    private void checkVersion(final Context context, String appId, boolean showPage, final boolean force) {
        // Prepares and reads the client key, and keeps a copy of versionType so that later changes
        // do not affect this request. phone is the login name with a fixed domain suffix removed,
        // or empty when there is no user. The request runs on the io scheduler, results arrive on
        // the main thread, and it is disposed automatically at ON_DESTROY.
        OneKitConfigHelper.prepareClientKey(context, appId);
        final String appId2 = OneKitConfigHelper.getClientKey(context, appId);
        final int versionType = this.versionType;

        UserInfo userInfo = AppConstants.userInfo;

        final String phone = (userInfo != null && userInfo.loginName != null) ? userInfo.loginName.replace("@cloud.example", "") : "";
        final String code = AppConstants.sessionKey;
        final String osVersion = android.os.Build.VERSION.RELEASE;
        final String model = android.os.Build.MODEL;
        String channel = AppKeyProvider.getChannel(mContext);

        final CheckVersionRequest request = new CheckVersionRequest(
                appId,
                appId2,
                versionType,
                phone,
                code,
                osVersion,
                model,
                channel
        );

        request.toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<OneKitUpdateResponse>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<OneKitUpdateResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable s2) {
                        this.disposable = s2;
                    }

                    @Override
                    public void onNext(OneKitUpdateResponse rsp) {
                        // Empty data becomes null before parsing. Code "0" with data goes to
                        // applyVersionConfig. Any other response still saves and whitelists a
                        // config it can parse and uses its entry URL, falling back to loadUrl.
                        if (rsp == null) return;
                        String data = rsp.data;
                        if (!TextUtils.isEmpty(data)) {
                            data = OneKitManager.decodeData(data);
                        } else {
                            data = null;
                        }
                        String url = "";
                        DataVersion dataVersion = OneKitConfigHelper.parseDataVersion(data);
                        DataConfig dataConfig = OneKitConfigHelper.parseDataConfig(data);
                        if ("0".equals(rsp.code) && !TextUtils.isEmpty(data)) {
                            applyVersionConfig(context, dataConfig, appId, data, url, showPage, dataVersion, versionType);
                        } else {
                            if (dataConfig != null) {
                                OneKitConfigHelper.saveDataConfig(context, appId, data);
                                addHostWhiteList(context, appId, data);
                                if (TextUtils.isEmpty(url)) {
                                    url = OneKitConfigHelper.getEntryUrl(dataConfig);
                                }
                            }
                            if (TextUtils.isEmpty(url)) {
                                url = loadUrl;
                            }
                            showPageOrError(showPage, url, appId);
                            OneKitConfigHelper.updateVersionType(context, appId, versionType);
                        }
                        // Success is reported whenever a response arrives, even when the server
                        // code is not "0".
                        ToastUtils.reportEvent("h5app_check_version_success", OneKitConfigHelper.getReportParams(appId));

                        checkingVersion = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        checkingVersion = false;
                        // On failure it shows loadUrl anyway, so the app still opens when the
                        // server cannot be reached.
                        showPageOrError(showPage,loadUrl, appId);
                        dispose();
                        ToastUtils.logException((Exception) e);
                        ToastUtils.reportEvent("h5app_check_version_fail", OneKitConfigHelper.getReportParams(appId));
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                        checkingVersion = false;
                    }

                    // Disposes only once and only when a subscription was received.
                    private void dispose() {
                        if (this.disposable != null && !this.disposable.isDisposed()) {
                            this.disposable.dispose();
                        }
                    }
                });

    }

    private void applyVersionConfig(Context context,
                                    DataConfig dataConfig,
                                    String appId,
                                    String data,
                                    String url,
                                    boolean showPage,
                                    DataVersion dataVersion,
                                    int versionType)
    {

        // Saves the config and its whitelist whenever the data parses, before either branch below
        // runs.
        if (dataConfig != null) {
            OneKitConfigHelper.saveDataConfig(context, appId, data);
            addHostWhiteList(context, appId, data);
        }

        // With version type 3 and a URL already known, the current page shows at once and the
        // update check runs after it. A resource update only sets needReload, so the new resources
        // take effect on a later intent for this app instead of interrupting the page.
        if (!TextUtils.isEmpty(loadUrl) && this.versionType == 3) {
            showPageOrError(showPage,loadUrl, appId);
            OneKitResult oneKitResult = OneKitManager.checkUpdate(context, appId, dataVersion, dataConfig, versionType);
            if (oneKitResult != null) {
                if (oneKitResult.needRecheck) {
                    OneKitManager.checkUpdate(context, appId, dataVersion, dataConfig, versionType);
                }
                if (oneKitResult.resourceUpdated) {
                    needReload = true;
                }
            }
        } else {
            // Otherwise the update check runs first and is repeated once when it asks for a
            // recheck. Updated resources make reloadConfig rebuild loadUrl, and url stays empty,
            // so the new loadUrl is shown. If nothing was updated, it shows the entry URL with
            // common params, then the plain entry URL, then loadUrl.
            OneKitResult oneKitResult = OneKitManager.checkUpdate(context, appId, dataVersion, dataConfig, versionType);

            if (oneKitResult != null && oneKitResult.needRecheck) {
                oneKitResult = OneKitManager.checkUpdate(context, appId, dataVersion, dataConfig, versionType);
            }
            if (oneKitResult != null && oneKitResult.resourceUpdated) {
                reloadConfig(appId);
            } else if (dataConfig != null) {
                String configUrl = OneKitConfigHelper.getEntryUrlWithParams(OneKitConfigHelper.getCommonParams(this), dataConfig);
                if (!TextUtils.isEmpty(configUrl)) {
                    url = configUrl;
                }
                if (TextUtils.isEmpty(url)) {
                    url = OneKitConfigHelper.getEntryUrl(dataConfig);
                }
            }
            if (TextUtils.isEmpty(url)) {
                url = loadUrl;
            }
            showPageOrError(showPage,url, appId);
        }
    }

    /** The app's own pages are those that its navigation lets in (its package, the secure domains). */
    @Override
    protected boolean isOwnPage() {
        // pageUrl is set in onPageStarted and judged by the same four rules as navigation in
        // shouldOverrideUrlLoading.
        return isAllowedUrl(pageUrl);
    }

    private boolean isAllowedUrl(String url) {
        return OneKitConfigHelper.isLegalHost(mContext, appId, url)
                || OneKitCheck.isTrustedUrl(mContext, appId, url)
                || OneKitConfigHelper.isInWebViewWhiteList(mContext, url)
                || OneKitConfigHelper.isInAppWhiteList(mContext, url);
    }

    /**
     * Types 1 and 3 are native actions. Type 2 calls the JS function named by the action, passing
     * the item's params. A missing type or params throws, and the exception is caught and printed,
     * so a malformed item does nothing.
     */
    @Override
    public void onItemSelected(JSONObject msg) {
        try {
            if (msg == null || msg.length() == 0) return;
            String action = msg.optString("action");
            int type = msg.getInt("type");
            if (type == 1 || type == 3) {
                switch (action) {
                    case "share":
                        //弹出分享页面
                        JSONObject shareJson = msg.getJSONObject("params");
                        shareDialog.setAppId(appId);
                        shareDialog.setShareJson(shareJson);
                        shareDialog.setShareListener(this);
                        shareDialog.show();
                        ToastUtils.reportEvent("h5app_menu_share_click_total", OneKitConfigHelper.getReportParams(appId));
                        break;
                    case "index":
                        //回到项目首页
                        if (!TextUtils.isEmpty(loadUrl)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(loadUrl);
                                }
                            });
                        }
                        break;
                    case "about":
                        String aboutUrl = msg.getJSONObject("params").getString("url");
                        // The about page opens only for an allowed URL, and goes through
                        // showPageOrError so the verify and network rules apply.
                        if (isAllowedUrl(aboutUrl)) {
                            showPageOrError(true, aboutUrl, appId);
                        }
                        ToastUtils.reportEvent("h5app_menu_about_click_total", OneKitConfigHelper.getReportParams(appId));
                        break;
                    default:

                        break;
                }
            } else if (type == 2) {
                callJs(msg.getJSONObject("params"), msg.optString("action"), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bridge callbacks from the three JS objects. Each one reads appId when it runs, so it always
     * acts on the app currently shown.
     */
    JSH5APPInterface.H5appListener h5AppListener = new JSH5APPInterface.H5appListener() {

        @Override
        public void closeH5App() {
            closeApp(true);
        }

        // needReload is cleared because the relaunch rebuilds the config. The app is finished and
        // launched again with the same version type and scene.
        @Override
        public void restartH5App() {
            needReload = false;
            closeApp(false);
            H5AppLauncher.relaunch(H5AppActivity.this, appId, versionType, "", sceneId);
        }

        @Override
        public void checkH5AppUpdate() {
            // Runs loadH5App with showPage false, so the check runs but nothing is shown. A
            // resource update found here only takes effect through needReload or reloadConfig.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadH5App(false, appId);
                }
            });
        }

        @Override
        public void chooseLocalImage(final BaseActivity target, final Object data, final CompletionHandler<String> jsCallback) {
            // Captured when the selector is opened, so the reports below name the app that opened
            // it even if appId changes later.
            final String appId = H5AppActivity.this.appId;
            String dataPath = OneKitConfigHelper.getImageDir(appId);
            List<String> listPathAll = new ArrayList<>();
            // Counts every file under the app's image directory, including subfolders, before
            // allowing more.
            ImageSelectorUtil.traverseFolder(new File(dataPath), listPathAll);
            // When 400 or more images are already stored, the limit error is sent to JS and the
            // selector does not open.
            if (listPathAll.size() >= 400) {
                String jsResponse = ImageSelectorUtil.transChooseLocalFailToJson("OverMaxNumLimited");
                jsCallback.complete(jsResponse);
                return;
            }
            ImageSelectorListener imageSelectorListener = new ImageSelectorListener() {
                @Override
                public void onSelectorOpened() {
                    Map<String, Object> map = new HashMap<>();
                    map.put("appID", appId);
                    map.put("selectType", 1);
                    map.put("result", 1);
                    ToastUtils.reportMapEvent("PhotoSelectorCall", map);
                    ToastUtils.reportCount("photo_selector_call_" + appId);
                }

                @Override
                public void onConfirm(List<ImageInfo> selectedImages) {
                    String jsResponse = ImageSelectorUtil.transJsFileListToJson(selectedImages);
                    jsCallback.complete(jsResponse);
                    if (selectedImages.size() >= 1) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("appID", appId);
                        map.put("selectType", 1);
                        map.put("result", selectedImages.size() < 1 ? 2 : 1);
                        ToastUtils.reportMapEvent("PhotoSelectorConfirm", map);
                        ToastUtils.reportCount("photo_selector_confirm_" + appId);
                    }
                }

                @Override
                public void onError(String s) {
                    String jsResponse = ImageSelectorUtil.transChooseLocalFailToJson(s);
                    jsCallback.complete(jsResponse);
                }

                @Override
                public void onItemSelected(String imagePath) {

                }

                @Override
                public void onItemSelectedAt(String imagePath, int position) {

                }

                @Override
                public void onItemDeselected(String imagePath) {

                }

                @Override
                public void onItemDeselectedAt(String imagePath, int position) {

                }

                @Override
                public void onPreviewLargerImage() {
                    ToastUtils.reportCount("photo_selector_preview_larger_image");
                }
            };
            ImageSelectorUtil imageSelectorUtil = new ImageSelectorUtil();
            imageSelectorUtil.gotoSelect(target, dataPath, data, jsCallback, imageSelectorListener);
        }

        @Override
        public void clearImageCache(Object data, final CompletionHandler<String> jsCallback) {
            String appCacheDir = OneKitConfigHelper.getImageDir(appId);
            ImageCacheUtils.deleteDir(appCacheDir);
            jsCallback.complete(ImageSelectorUtil.transClearResultToJson(true));
        }

        @Override
        public void saveMediaToAlbum(Object data, final CompletionHandler<String> jsCallback) {
            final String dataConfig = data.toString();
            // 检查写权限
            if (!PermissionUtils.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                jsCallback.complete(ImageSelectorUtil.getPermissionFailJson());
                return;
            }
            ImageSaveArgument argument = ImageSelectorUtil.parseJsonForImageSave(dataConfig);
            if (argument == null) {
                jsCallback.complete(ImageSelectorUtil.transSaveResultToJson(false));
                return;
            }
            if ("1".equals(argument.pathType)) {
                ImageSelectorUtil.getAndSaveNetMedia(H5AppActivity.this, argument.filePath, jsCallback);
            } else {
                ImageSelectorUtil.getAndSaveLocalMedia(H5AppActivity.this, argument.filePath, jsCallback);
            }
        }

        @Override
        public String getH5AppStorage(String key) {
            return AccountUtils.getStorage(mContext, appId, key);
        }

        @Override
        public void setH5AppStorage(String key, String value) {
            AccountUtils.setStorage(mContext, appId, key, value);
        }

        @Override
        public void removeH5AppStorage(String key) {
            AccountUtils.removeStorage(mContext, appId, key);
        }

        @Override
        public void clearH5AppStorage() {
            AccountUtils.clearStorage(mContext, appId);
        }

        @Override
        public String getAppId() {
            return appId;
        }

        @Override
        public JSONObject getH5AppInfo() {
            JSONObject appInfo = OneKitConfigHelper.readAppInfo(mContext, OneKitConfigHelper.getAppDir(appId, isBuiltIn), appId);
            JSONObject result = new JSONObject();
            if (appInfo != null) {
                try {
                    result.put("appId", appInfo.optString("id"));
                    result.put("appName", appInfo.optString("name"));
                    result.put("appDescriptsion", appInfo.optString("description"));
                    result.put("versionName", appInfo.optString("version"));
                    result.put("versionType", appInfo.optInt("versionType"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        public void loadH5AppPage(final String page) {
            if (!TextUtils.isEmpty(urlPrefix)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(urlPrefix + page);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(loadUrl)) {
                            webView.loadUrl(loadUrl);
                        }
                    }
                });
            }
        }

    };
}
