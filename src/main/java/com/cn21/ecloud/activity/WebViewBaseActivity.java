/*
 * Shows one web page in a WebView under a title bar whose back area steps back through web history
 * and whose close text leaves the screen. onCreate runs a fixed sequence: the subclass's content
 * view, intent extras, the onIntentParsed hook, title bar setup, onViewsReady, web view settings,
 * onWebViewReady, then the first load. The chrome client drives the title and progress bar and
 * starts file choosers with request code 100, whose result onActivityResult hands to whichever
 * upload callback was stored. A JavaScript bridge lets pages run commands through runJsAction and
 * read values through handleUserLoginQuery, but only while pageUrl shares the host of loadUrl.
 */
package com.cn21.ecloud.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn21.base.util.common.Logger2;
import com.cn21.common.util.UriUtils;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.ActionDispatcher;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.WebViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebViewBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by the openFileChooser overloads; deliverFileChooserResult checks it before the Lollipop
     * callback, so when both are set this one receives the result.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Set by onShowFileChooser; it receives the whole parsed array, or null when parsing threw or
     * the chooser could not start.
     */
    private  ValueCallback<Uri[]> uploadCallbackLollipop;

    /**
     * The first address; loadFirstUrl normalises it, reloadUrl loads it again, and isOwnPage uses
     * it as the reference host for the bridge.
     */
    protected String loadUrl;
    protected String title;
    protected boolean showTopLayout = true;
    protected boolean showProgressBar = true;
    protected TitleBar titleBar;

    protected WebView webView;
    /**
     * The page now shown, kept where the screen loads it and from the client's page starts: the
     * bridge runs off the UI thread, where the web view's URL may not be read.
     */
    protected volatile String pageUrl;

    /**
     * From Lollipop on, the platform's FileChooserParams.parseResult does the work. Below that,
     * the intent's data URI is wrapped in a one-element array, resolved first through UriUtils on
     * API 19 and lower. A null intent makes getData throw, which the caller catches.
     */
    private Uri[] parseFileChooserResult(int resultCode, Intent intent) {
        Uri[] uris = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uris = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
        } else {
            Uri uri = intent.getData();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                uri = UriUtils.resolveUri(this, uri);
            }
            uris = new Uri[1];
            uris[0] = uri;
        }
        return uris;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both chooser paths use request code 100. The finally block means the stored callback
        // gets a value even when parsing throws, in which case it receives null.
        if (requestCode == 100) {
            Uri[] uris = null;
            try {
                uris = parseFileChooserResult(resultCode, data);
            } catch (Exception e) {
                CommonUtils.logException(e);
                Logger2.w("WebViewBaseActivity", "解析file chooser出错");
            } finally {
                deliverFileChooserResult(uris);
            }
        }
    }

    /**
     * The old-style callback takes a single Uri, so only the first entry is passed, or null when
     * the array is null or empty.
     */
    private void deliverFileChooserResult(Uri[] uris) {
        if (uploadCallback != null) {
            Uri uri = null;
            if (uris != null && uris.length > 0) {
                uri = uris[0];
            }
            uploadCallback.onReceiveValue(uri);
        } else if (uploadCallbackLollipop != null) {
            uploadCallbackLollipop.onReceiveValue(uris);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks web history while any exists; only on the first page does the screen close
        // through finishActivity.
        if (canGoBackInWebView()) {
            webView.goBack();
        } else {
            finishActivity();
        }
    }

    @Override
    public void onClick(View v) {
        // The back area follows web history, while the close text leaves at once whatever the
        // history.
        switch (v.getId()) {
            case R.id.head_left_rlyt:
                onBackPressed();
                break;
            case R.id.head_left_tv:
                finishActivity();
                break;
        }
    }

    /**
     * Missing extras give null strings and true flags; a null intent leaves the fields untouched,
     * so values set by a subclass survive.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            loadUrl = intent.getStringExtra("loadUrl");
            title = intent.getStringExtra("title");
            showTopLayout = intent.getBooleanExtra("showTopLayout", true);
            showProgressBar = intent.getBooleanExtra("showProgressBar", true);
        }

    }

    /**
     * Caching is off, so every load goes to the network; JavaScript and DOM storage are on for
     * page scripts; from API 16 file URLs may not read other file or cross-origin content.
     */
    private void configureWebView(WebView webView) {
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= 16) {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }

            String userAgent = DeviceInfo2.getUserAgentSuffix(this);
            // The suffix from DeviceInfo2 is appended to the default agent after a single space.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + userAgent);

            webView.setWebViewClient(new PageViewClient());
            webView.setWebChromeClient(new ProgressChromeClient());
            webView.setDownloadListener(new FileDownloadListener());
            // The bridge is attached for every page under the name nativeActionObject; its two
            // methods do the host check themselves.
            webView.addJavascriptInterface(new JsnativeActionObject(), "nativeActionObject");
        }
    }

    /**
     * An empty address or a missing web view only shows a toast and loads nothing.
     */
    protected void loadFirstUrl() {
        if (TextUtils.isEmpty(loadUrl) || webView == null) {
            CommonUtils.showToast(ApplicationEx.app, getResources().getString(R.string.wrong_load_url));
        } else {
            if (!loadUrl.startsWith("file:///") && !loadUrl.startsWith("http://")
                    && !loadUrl.startsWith("https://")) {
                loadUrl = "http://" + loadUrl;
            }
            // pageUrl is set before loading so the bridge has a value before the first
            // onPageStarted arrives.
            pageUrl = loadUrl;
            webView.loadUrl(loadUrl);
            Logger2.i(getClass().getName(), "first load url = " + loadUrl);
        }
    }

    /**
     * The returned view must contain R.id.webview for initView to find the web view; returning
     * null skips setContentView.
     */
    protected abstract View createContentView();

    /**
     * Runs after the extras are read and before any view is touched, so overrides may still change
     * title, loadUrl or the flags.
     */
    protected void onIntentParsed(Intent intent) {

    }

    /**
     * Runs once the title bar exists but before the web view is configured.
     */
    protected void onViewsReady() {

    }

    /**
     * Runs after settings and clients are installed and before the first load, so overrides may
     * replace either.
     */
    protected void onWebViewReady(WebView webView) {

    }

    /**
     * onCreate catches anything thrown here, so webView may be set while titleBar stays null; the
     * title bar helpers check for null for that reason.
     */
    private void initView() {
        webView = (WebView) findViewById(R.id.webview);
        titleBar = new TitleBar(this);
        titleBar.mHLeftRlyt.setOnClickListener(this);
        titleBar.mHRightView.setVisibility(View.GONE);
        titleBar.mHRightExtraView.setVisibility(View.GONE);
        titleBar.progressBar.setVisibility(View.VISIBLE);
        titleBar.leftText.setOnClickListener(this);
        int btnPadding = CommonUtils.dip2px(this, 10);
        titleBar.leftText.setPadding(btnPadding, 0, 0, 0);
        titleBar.leftText.setText("关闭");
        if (!TextUtils.isEmpty(title))
            titleBar.mHTitle.setText(title);
        if (findViewById(R.id.top_layout) != null) {
            if (!showTopLayout) {
                findViewById(R.id.top_layout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Subclasses return false to keep the intent's title instead of the page titles reported
     * during loading.
     */
    protected boolean shouldShowTitle() {
        return true;
    }

    /**
     * showProgressBar only stops the bar being shown; hideProgressBar still hides it at 100.
     */
    private void updateProgressBar(int progress) {
        if (showProgressBar && titleBar != null && titleBar.progressBar != null) {
            titleBar.progressBar.setVisibility(View.VISIBLE);
            titleBar.progressBar.setProgress(progress);
        }
    }

    private void hideProgressBar() {
        if (titleBar != null && titleBar.progressBar != null) {
            titleBar.progressBar.setVisibility(View.GONE);
        }
    }

    private void setTitleText(String text) {
        if (titleBar != null && titleBar.mHTitle != null) {
            titleBar.mHTitle.setText(text);
        }
    }

    /**
     * Loads the first address again, not the page now shown; pageUrl follows once onPageStarted
     * fires.
     */
    protected void reloadUrl() {
        if (webView != null) {
            webView.loadUrl(loadUrl);
        }
    }

    /** Drops the web view's back history, so the next page starts a fresh history. */
    protected void clearHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    /**
     * Every navigation decision is delegated to WebViewUtil.overrideUrlLoading with this activity
     * as context.
     */
    protected class PageViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return WebViewUtil.overrideUrlLoading(WebViewBaseActivity.this, webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Tracking each start lets pageUrl follow links and redirects, which is what the
            // bridge compares against loadUrl.
            pageUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The close text appears only when back would step through history rather than leave
            // the screen.
            if (canGoBackInWebView()) {
                showCloseButton();
            } else {
                hideCloseButton();
            }
        }

    }

    /**
     * Downloads go to whichever app handles ACTION_VIEW for the URL; a failure such as having no
     * handler is only logged.
     */
    protected class FileDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }

    }

    protected void showCloseButton() {
        if (titleBar != null && titleBar.leftText != null) {
            titleBar.leftText.setVisibility(View.VISIBLE);
        }
    }

    protected void hideCloseButton() {
        if (titleBar != null && titleBar.leftText != null) {
            titleBar.leftText.setVisibility(View.GONE);
        }
    }

    /**
     * 判断页面是否可以返回
     */
    protected boolean canGoBackInWebView() {
        return webView != null && webView.canGoBack();
    }

    protected class ProgressChromeClient extends WebChromeClient {

        @Override  
        public void onProgressChanged(WebView view, int progress) {
            // The title is taken from the page on each progress event once the page reports a
            // non-empty one.
            if (!TextUtils.isEmpty(view.getTitle()) && shouldShowTitle()) {
                setTitleText(view.getTitle());
            }
            // Any value below 100 shows the bar at that value; reaching 100 hides it.
            if (progress < 100) {
                updateProgressBar(progress);
            } else {
                hideProgressBar();
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Stored before the intent starts so onActivityResult can answer it; returning true
            // tells the WebView this callback will be answered.
            uploadCallbackLollipop = filePathCallback;
            try {
                Intent intent = fileChooserParams.createIntent();
                startActivityForResult(Intent.createChooser(intent, "选择一种方式"), 100);
            } catch (Exception e) {
                showFileChooserError(e);
            }
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, "image/*");
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback,
                                    String acceptType) {
            openFileChooser(valueCallback, acceptType, null);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback,
                                    String acceptType,
                                    String capture) {
            uploadCallback = valueCallback;
            try {
                // Asks only for local, openable content of acceptType; the capture argument is not
                // used.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(acceptType);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(Intent.createChooser(intent, "选择一种方式"), 100);
            } catch (Exception e) {
                showFileChooserError(e);
            }
        }
    }

    /**
     * Delivering null answers whichever callback is waiting even though no chooser opened.
     */
    private void showFileChooserError(Exception e) {
        CommonUtils.showToast(this, "不支持选择文件");
        deliverFileChooserResult(null);
    }

    protected void onExitTransition() {

    }

    /**
     * The main page is entered before finish, and onExitTransition runs after finish so subclasses
     * can apply a transition.
     */
    private void finishActivity() {
        CommonUtils.enterMainPageIfLoggedIn(this);
        finish();
        onExitTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = createContentView();
        if (contentView != null) {
            setContentView(contentView);
        }
        readIntentExtras(getIntent());
        onIntentParsed(getIntent());
        try {
            initView();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }

        onViewsReady();
        configureWebView(webView);
        onWebViewReady(webView);
        loadFirstUrl();
    }

    /**
     * Called from the bridge's JavaScript thread. Returns true when the command was handled; false
     * makes the bridge reply NotSupport. optLong gives 0 for a missing "result", so {"result":1}
     * is needed, for example, before onSetSafeQuestion marks the question set and closes.
     */
    protected boolean runJsAction(String cmd, JSONObject params) {
        if ("onVerifySafeQuestion".equals(cmd)) {
            long result = params.optLong("result");
            if (result == 1) {
                AppConfig2.userInfoExt.safeMobile = "";
                finish();
                return true;
            }
        } else if ("onSetSafeQuestion".equals(cmd)) {
            long result = params.optLong("result");
            if (result == 1) {
                AppConfig2.userInfoExt.safeQustion = 1;
                finish();
                return true;
            }
        } else if ("CloseWindow".equals(cmd)) {
            finish();
            return true;
        } else if ("OpenUrl".equals(cmd)) {
            String url = params.optString("url");
            long ssoMode = params.optLong("ssoMode");
            long openType = params.optLong("openType");
            ActionDispatcher.openUrl(this, openType, ssoMode, url);
            return true;
        } else if ("openClientPage".equals(cmd)) {
            // A missing "go" passes -1 to the dispatcher, which decides whether that counts as
            // handled.
            int target = params.optInt("go", -1);
            return ActionDispatcher.dispatchAction(this, target, params);
        } else if ("noticeSignResult".equals(cmd)) {
            final int SUCCESS = 1;
            // The broadcast is sent on success even when signInfo is null; any other result falls
            // through to false.
            if (params.optInt("result", 0) == SUCCESS) {
                if (AppConfig2.signInfo != null) {
                    AppConfig2.signInfo.result = 1;
                }
                Intent intent = new Intent("com.cn21.ecloud.ACTION_NOTICE_SIGN_RESULT");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                return true;
            }
        } else if ("openAlbumBackup".equals(cmd)) {
            ActionDispatcher.syncAutoBackupSetting(this, true);
            return true;
        }
        return false;
    }

    /** Whether the page now shown is of the host of the page that the screen loaded, the app's own. */
    private boolean isOwnPage() {
        // Both strings are compared through WebViewUtil.isSameHost; loadUrl is the normalised
        // first address.
        return WebViewUtil.isSameHost(pageUrl, loadUrl);
    }

    /** The page's native actions and values; only the app's own pages get them. */
    protected class JsnativeActionObject {

        /**
         * Expects JSON like {"name":"userLoginMode","params":{}}; non-object params become an
         * empty object. The reply is always JSON, e.g. {"resultCode":"Success",
         * "resultContent":{"userLoginMode":...}}, or NotSupport with {}.
         */
        @JavascriptInterface
        public String getClientValue(String content) {
            Logger2.i("WebViewBaseActivity", "getClientValue param : " + content);
            JSONObject result = new JSONObject();
            boolean allowed = false;

            // Null content or a page on another host skips parsing entirely and yields NotSupport.
            if (content != null && isOwnPage()) {
                try {
                    // A missing "name" makes getString throw, which is logged and gives
                    // NotSupport.
                    JSONObject jo = new JSONObject(content);
                    // 获取命令
                    String name = jo.getString("name");
                    // 获取传递参数
                    Object params = jo.opt("params");

                    if (name != null) {
                        JSONObject args = (params instanceof JSONObject) ? (JSONObject) params
                                : new JSONObject();
                        allowed = handleUserLoginQuery(name, args, result);
                    }

                } catch (JSONException e) {
                    CommonUtils.logException(e);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
            }

            String resultCode = allowed ? "Success" : "NotSupport";
            return String.format("{\"resultCode\":\"%s\", \"resultContent\":%s}",
                    resultCode, result.toString());
        }

        /**
         * Expects JSON like {"cmd":"CloseWindow","params":{...}} and replies with only a
         * resultCode, Success when runJsAction handled the command.
         */
        @JavascriptInterface
        public String runClientAction(String content) {
            Logger2.i("WebViewBaseActivity", "runClientAction param : " + content);
            boolean allowed = false;

            if (content != null && isOwnPage()) {
                try {
                    JSONObject jo = new JSONObject(content);

                    // 获取命令
                    String cmd = jo.getString("cmd");

                    // 获取传递参数
                    Object params = jo.opt("params");

                    if (cmd != null) {
                        JSONObject args = (params instanceof JSONObject) ? (JSONObject) params
                                : new JSONObject();
                        allowed = runJsAction(cmd, args);
                    }

                } catch (JSONException e) {
                    CommonUtils.logException(e);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
            }

            String resultCode = allowed ? "Success" : "NotSupport";
            return String.format("{\"resultCode\":\"%s\"}"
                    , resultCode);
        }

    }

    /**
     * Fills result, which the bridge embeds as resultContent; only "userLoginMode" is recognised
     * here, and overrides may add names, returning true for each they answer.
     */
    protected boolean handleUserLoginQuery(String name, JSONObject params, JSONObject result) throws JSONException {
        boolean allowed = false;
        if ("userLoginMode".equals(name)) {
            result.put("userLoginMode", AppPreferences.getUserLoginMode(this));
            allowed = true;
        }
        return allowed;
    }

}
